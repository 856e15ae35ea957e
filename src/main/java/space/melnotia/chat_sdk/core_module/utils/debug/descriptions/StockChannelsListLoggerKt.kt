/*
 * Turns key-value pairs into a string map using toString on each side. If a key appears more than
 * once, the last pair wins.
 */
@file:JvmName("StockChannelsListLoggerKt")

package space.melnotia.chat_sdk.core_module.utils.debug.descriptions

fun <K, V> payloadOf(vararg pairs: Pair<K, V>): Map<String, String> {
    if (pairs.isEmpty()) return emptyMap()

    return pairs.map { pair -> pair.first.toString() to pair.second.toString() }.toMap()
}

@file:JvmName("PeerViewLoggerKt")

package space.melnotia.sdk.debug.descriptions

import org.webrtc.VideoTrack

// A disposed track throws IllegalStateException from id(); null is returned instead.
internal fun VideoTrack.getIdSafety(): String? = try {
        this.id()
    } catch (e: IllegalStateException) {
        e.printStackTrace()
        null
    }

/**
 * Keys and values are stringified with toString(), so a null becomes "null"; a repeated key keeps
 * its last value.
 */
internal fun <K, V> payloadOf(vararg pairs: Pair<K, V>): Map<String, String> {
    return when (pairs.isNotEmpty()) {
        true -> pairs.associate { pair -> pair.first.toString() to pair.second.toString() }
        false -> emptyMap()
    }
}

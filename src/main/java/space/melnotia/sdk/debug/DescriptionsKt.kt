/*
 * Renders name-value pairs as a bracketed debug string, so ("id" to 5, "name" to "a") becomes
 * [id=5, name=a].
 */
@file:JvmName("DescriptionsKt")

package space.melnotia.sdk.debug

internal fun getDescriptionForDebug(vararg descriptionParams: Pair<String, Any?>): String {
    // The map keeps insertion order and the last value for a repeated key; braces inside values
    // are also turned into brackets.
    return mutableMapOf(*descriptionParams)
        .toString().replace('{', '[').replace('}', ']')
}

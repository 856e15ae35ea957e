/*
 * Lists the audio and video media kinds, each carrying a lowercase raw string.
 */
package space.melnotia.sdk.entities

enum class MediaKind(val rawValue: String) {
    AUDIO("audio"),
    VIDEO("video");

    companion object {
        fun create(rawValue: String): MediaKind {
            // Uppercases the input, so "audio" gives AUDIO, while unknown text throws
            // IllegalArgumentException.
            return valueOf(rawValue.uppercase())
        }
    }
}

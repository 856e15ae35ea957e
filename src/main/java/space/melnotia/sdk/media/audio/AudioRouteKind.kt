/*
 * Kinds of audio route, including Muted and a Nothing fallback.
 */
package space.melnotia.sdk.media.audio

enum class AudioRouteKind {
    Bluetooth,
    LoudSpeaker,
    Headset,
    Muted,
    Nothing
}

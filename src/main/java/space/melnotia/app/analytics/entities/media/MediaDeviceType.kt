/*
 * Supplies the kind strings that the input device lookups set on MediaDevice.
 */
package space.melnotia.app.analytics.entities.media

enum class MediaDeviceType(val value: String) {
    AUDIO_INPUT("audioinput"),
    VIDEO_INPUT("videoinput")
}

/*
 * Groups the available audio and video device lists into one value.
 */
package space.melnotia.app.analytics.entities.media

data class AvailableMediaDevicesData(
    val availableAudioDevices: List<MediaDevice>,
    val availableVideoDevices: List<MediaDevice>
)

/*
 * Describes one device by its label, kind string and device id.
 */
package space.melnotia.app.analytics.entities.media

data class MediaDevice(
    val label: String,
    val kind: String,
    val deviceId: String
)

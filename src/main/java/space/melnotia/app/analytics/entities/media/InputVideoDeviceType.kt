/*
 * Maps a camera id string to a MediaDevice of kind videoinput with a fixed Russian-language label;
 * only the ids "0" and "1" match an entry.
 */
package space.melnotia.app.analytics.entities.media

enum class InputVideoDeviceType(private val deviceId: String, private val label: String) {
    CAMERA_BACK("0", "Камера на задней панели"),
    CAMERA_FRONT("1", "Камера на передней панели");

    companion object {
        fun getInputVideoDevice(videoDeviceId: String): MediaDevice? {
            // Matching uses exact string equality, so "00" or " 0" returns null.
            val deviceType = values().firstOrNull { it.deviceId == videoDeviceId } ?: return null
            return MediaDevice(
                label = deviceType.label,
                kind = MediaDeviceType.VIDEO_INPUT.value,
                deviceId = deviceType.deviceId
            )
        }
    }
}

/*
 * Maps a numeric input audio device type to a MediaDevice of kind audioinput, using that entry's
 * fixed label and the number converted to a string as its id.
 */
package space.melnotia.app.analytics.entities.media

enum class InputAudioDeviceType(private val deviceId: Int, private val label: String) {
    TYPE_BLE_HEADSET(26, "Bluetooth Low Energy broadcast group"),
    TYPE_BLUETOOTH_SCO(7, "Bluetooth headset"),
    TYPE_BUILTIN_MIC(15, "Microphone built in a device"),
    TYPE_USB_HEADSET(22, "USB headset"),
    TYPE_WIRED_HEADSET(3, "Wired headset");

    companion object {
        fun getInputAudioDevice(audioDeviceType: Int): MediaDevice? {
            // Numbers with no matching entry return null; for example 15 gives label "Microphone
            // built in a device" and deviceId "15".
            val deviceType = values().firstOrNull { it.deviceId == audioDeviceType } ?: return null
            return MediaDevice(
                label = deviceType.label,
                kind = MediaDeviceType.AUDIO_INPUT.value,
                deviceId = deviceType.deviceId.toString()
            )
        }
    }
}

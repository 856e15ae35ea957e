/*
 * Maps media labels to their string values and back.
 */
package space.melnotia.sdk.entities

enum class MediaLabel(val value: String) {
    CAMERA("camera"),
    SCREEN_VIDEO("screen-video"),
    SCREEN_AUDIO("screen-audio"),
    MICROPHONE("microphone");

    companion object {
        fun valueOf(stringValue: String?) : MediaLabel? {
            if (stringValue == null) return null
            // Compares the exact value string, so "camera" gives CAMERA, while "CAMERA" or unknown
            // text gives null.
            return values().firstOrNull { it.value == stringValue }
        }
    }
}

/*
 * Media kinds a permission can cover, each with a hyphenated string form.
 */
package space.melnotia.sdk.entities.permission

enum class PermissionMediaLabel(val value: String) {
    CAMERA("camera"),
    MICROPHONE("microphone"),
    SCREEN_AUDIO("screen-audio"),
    SCREEN_VIDEO("screen-video"),
    ;

    companion object {
        /**
         * "screen-audio" gives SCREEN_AUDIO; null or unmatched input gives null.
         */
        fun getByValue(stringValue: String?): PermissionMediaLabel? {
            return entries.firstOrNull { it.value == stringValue }
        }

        /**
         * Expects the constant name instead, such as "SCREEN_AUDIO".
         */
        fun getByName(stringValue: String?): PermissionMediaLabel? {
            return entries.firstOrNull { it.name == stringValue }
        }
    }
}

/*
 * Holds the string keys used as extras by the screens, and each key's value is exactly the same as
 * its constant's name. Because they are const vals in an object, each key is a compile-time
 * constant that can be used in annotations or in when branches without creating an instance.
 */
package space.melnotia.app.ui.data.constants.screens

object Extras {
    const val IS_ROOM_CREATED = "IS_ROOM_CREATED"
    const val IS_ROOM_JOIN_SETTINGS_NOT_SAVED = "IS_ROOM_JOIN_SETTINGS_NOT_SAVED"
    const val IS_SPACE_CREATED = "IS_SPACE_CREATED"

    /**
     * Changing a value here changes the key string itself, so the code that writes a key and the
     * code that reads it must use the same constant.
     */
    const val VISUAL_EFFECT_APPLIED = "VISUAL_EFFECT_APPLIED"
    const val ROOM_SETTINGS_NOT_LOADED = "ROOM_SETTINGS_NOT_LOADED"
    const val SHOW_SCREEN_SHARING_CONTROLS = "SHOW_SCREEN_SHARING_CONTROLS"
    const val ANNOUNCEMENT_BUTTON_CLICKED = "ANNOUNCEMENT_BUTTON_CLICKED"
    const val ANNOUNCEMENT_CLOSED = "ANNOUNCEMENT_CLOSED"
    const val COLOR_SELECTED = "COLOR_SELECTED"
    const val ACTIVITY_CONFIRMED = "ACTIVITY_CONFIRMED"
    const val STAY_AS_ADMIN_BUTTON_CLICKED = "STAY_AS_ADMIN_BUTTON_CLICKED"
    const val STAY_AS_SPEAKER_BUTTON_CLICKED = "STAY_AS_SPEAKER_BUTTON_CLICKED"
    const val ROOM_ACTION_BUTTON_CLICKED = "ROOM_ACTION_BUTTON_CLICKED"
    const val PROFILE_MENU_ITEM_SELECTED = "PROFILE_MENU_ITEM_SELECTED"
    const val ROOM_TYPE = "ROOM_TYPE"
    const val ROOM_SAVED = "ROOM_SAVED"
    const val ROOM_REMOVED = "ROOM_REMOVED"
    const val UPDATE_ROOM_MENU = "UPDATE_ROOM_MENU"
}

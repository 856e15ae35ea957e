/*
 * Lists the room settings sections, each with a string resource for its title and a drawable
 * resource for its icon.
 */
package space.melnotia.app.ui.data.entities.create_room

import space.melnotia.app.R

/**
 * entries returns these five in declaration order, so any code that iterates them shows the
 * sections in this order.
 */
enum class RoomSetting(val settingNameResourceId: Int, val settingIconResourceId: Int) {
    GENERAL_SETTINGS(R.string.label_general_settings, R.drawable.ic_settings_outline),
    INPUT_FIELDS(R.string.label_input_fields, R.drawable.ic_input),
    DEVICE_SETTINGS(R.string.label_devices_settings, R.drawable.ic_headphones),
    CHAT_SETTINGS(R.string.label_chat_settings, R.drawable.ic_chat),
    DEMONSTRATION_SETTINGS(R.string.label_demonstration_settings, R.drawable.ic_screen_share)
}

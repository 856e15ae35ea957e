/*
 * Maps a RoomSetting constant name to the view id of its settings tab, so each tab gets a fixed
 * resource id.
 */
package space.melnotia.app.ui

import space.melnotia.app.R
import space.melnotia.app.ui.data.entities.create_room.RoomSetting

object ViewIdGenerator {
    fun generateIdForSettingsTab(string: String): Int {
        // valueOf throws IllegalArgumentException unless the string exactly matches a constant
        // name, and the exhaustive when means every new constant needs its own id.
        return when (RoomSetting.valueOf(string)) {
            RoomSetting.GENERAL_SETTINGS -> R.id.general_settings
            RoomSetting.INPUT_FIELDS -> R.id.input_fields
            RoomSetting.DEVICE_SETTINGS -> R.id.device_settings
            RoomSetting.CHAT_SETTINGS -> R.id.chat_settings
            RoomSetting.DEMONSTRATION_SETTINGS -> R.id.demonstration_settings
        }
    }
}

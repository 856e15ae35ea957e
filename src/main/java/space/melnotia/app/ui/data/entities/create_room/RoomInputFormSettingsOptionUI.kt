/*
 * Pairs each room input form option with the string resources for its label and its description,
 * and maps a data-layer option to the matching UI entry.
 */
package space.melnotia.app.ui.data.entities.create_room

import space.melnotia.app.R
import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption

enum class RoomInputFormSettingsOptionUI(val optionNameResourceId: Int, val descriptionResourceId: Int) {
    EMAIL(R.string.label_email, R.string.description_email_input_field),
    PHONE(R.string.label_phone, R.string.description_phone_input_field);

    companion object {
        /**
         * Matches entries by name, so EMAIL maps to EMAIL. A null option, or one whose name has no
         * UI entry, returns null.
         */
        fun getByRoomInputFormSettingsOption(option: RoomInputFormSettingsOption?): RoomInputFormSettingsOptionUI? {
            return option?.let {
                entries.firstOrNull { it.name == option.name }
            }
        }
    }
}

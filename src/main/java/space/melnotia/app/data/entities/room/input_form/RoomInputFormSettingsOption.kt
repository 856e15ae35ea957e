/*
 * Defines two settings options, each paired with its lowercase string value.
 */
package space.melnotia.app.data.entities.room.input_form

enum class RoomInputFormSettingsOption(val value: String) {
    EMAIL("email"),
    PHONE("phone")
}

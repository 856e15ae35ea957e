/*
 * Key for the single name field in RoomSettingsFieldSet.
 */
package space.melnotia.app.ui.fields.field_sets.room_settings

enum class RoomSettingsFields {
    NAME
}

/*
 * Settings tab entry with an icon resource id and a name; it is unselected unless stated
 * otherwise.
 */
package space.melnotia.app.ui.data.entities.list_item.data.create_room_settings

data class SettingsTabData(
    val iconResourceId: Int,
    val name: String,
    val isSelected: Boolean = false
)

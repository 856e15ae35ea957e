/*
 * Popup menu entry: a name, a selection flag that defaults to false, and an optional icon id.
 */
package space.melnotia.app.ui.data.entities.list_item.data

data class PopupMenuItemData(
    val name: String,
    val isSelected: Boolean = false,
    val iconResourceId: Int? = null
)

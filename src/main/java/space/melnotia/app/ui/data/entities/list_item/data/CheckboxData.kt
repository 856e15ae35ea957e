/*
 * Checkbox row state; the defaults give an unchecked, enabled box with no description.
 */
package space.melnotia.app.ui.data.entities.list_item.data

data class CheckboxData(
    val description: String? = null,
    val isChecked: Boolean = false,
    val isEnabled: Boolean = true
)

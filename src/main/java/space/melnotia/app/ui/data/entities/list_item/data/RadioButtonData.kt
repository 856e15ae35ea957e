/*
 * Immutable radio button state; defaults give an unchecked, enabled button with no descriptions.
 */
package space.melnotia.app.ui.data.entities.list_item.data

data class RadioButtonData(
    val leftDescription: String? = null,
    val rightDescription: String? = null,
    val isChecked: Boolean = false,
    val isEnabled: Boolean = true
)

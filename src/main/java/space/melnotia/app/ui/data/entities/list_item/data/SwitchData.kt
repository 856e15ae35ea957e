/*
 * Switch state with the same fields and defaults as RadioButtonData: unchecked and enabled.
 */
package space.melnotia.app.ui.data.entities.list_item.data

data class SwitchData(
    val leftDescription: String? = null,
    val rightDescription: String? = null,
    val isChecked: Boolean = false,
    val isEnabled: Boolean = true
)

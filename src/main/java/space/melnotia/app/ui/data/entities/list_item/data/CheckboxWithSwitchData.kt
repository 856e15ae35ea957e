package space.melnotia.app.ui.data.entities.list_item.data

/**
 * The switch belongs to the checkbox's option; it is usually enabled only while the checkbox is
 * checked.
 */
data class CheckboxWithSwitchData(
    val checkboxText: String? = null,
    val isCheckboxChecked: Boolean = false,
    val isCheckboxEnabled: Boolean = true,
    val switchText: String? = null,
    val isSwitchChecked: Boolean = false,
    val isSwitchEnabled: Boolean = true
)

/*
 * Holds an optional title, subtitle, colors, icon and an untyped value; defaults yield an enabled,
 * unselected entry with every other field null.
 */
package space.melnotia.app.ui.data.entities.list_item.data

data class SelectData(
    val title: String? = null,
    val subTitle: String? = null,
    val titleColor: Int? = null,
    val value: Any? = null,
    val iconRes: Int? = null,
    val iconColor: Int? = null,
    val isEnabled: Boolean = true,
    val isSelected: Boolean = false
)

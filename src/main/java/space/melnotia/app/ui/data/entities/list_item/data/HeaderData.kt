/*
 * Header text paired with a resource id for its text appearance.
 */
package space.melnotia.app.ui.data.entities.list_item.data

data class HeaderData(
    val header: String,
    val textAppearanceResource: Int
)

/*
 * Required text and appearance resource, plus an optional bold segment with its own appearance.
 */
package space.melnotia.app.ui.data.entities.list_item.data

data class TextData(
    val text: String,
    val textAppearanceResource: Int,
    val boldText: String? = null,
    val boldTextAppearanceResource: Int? = null
)

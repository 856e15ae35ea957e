/*
 * Describes text carrying links, with style and color resource IDs that default to app resources.
 */
package space.melnotia.app.ui.data.entities.list_item.data

import space.melnotia.app.R

/**
 * Link appearance and both link colors are set apart from the body text style, and underline
 * defaults to on.
 */
data class TextWithLinkData(
    val fullText: String,
    val links: List<String>,
    val textAppearanceResource: Int = R.style.App_main_medium_SecondaryBase,
    val linkTextAppearanceResource: Int = R.style.Main_link,
    val normalLinkTextColorResource: Int = R.color.accent_04,
    val pressedLinkTextColorResource: Int = R.color.accent_05,
    val needUnderline: Boolean = true
)

/*
 * Like an information block but with no icon: text, a defaulted text appearance style and a
 * defaulted background tint.
 */
package space.melnotia.app.ui.data.entities.list_item.data

import androidx.annotation.StyleRes
import space.melnotia.app.R

data class InfoTextBlockData(
    val text: String,

    @StyleRes
    val textAppearanceResource: Int = R.style.App_main_medium_SecondaryBase,

    val backgroundTintResourceId: Int = R.color.secondary_01
)

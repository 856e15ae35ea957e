/*
 * Text for an information block, with styling given as resource ids; all but the text default to
 * the app's own style, icon and colours.
 */
package space.melnotia.app.ui.data.entities.list_item.data

import androidx.annotation.StyleRes
import space.melnotia.app.R

data class InfoBlockData(
    val text: String,

    @StyleRes
    val textAppearanceResource: Int = R.style.App_main_medium_BasePrimary,

    val iconResourceId: Int = R.drawable.ic_information,
    val iconTintResourceId: Int = R.color.secondary_03,
    val backgroundTintResourceId: Int = R.color.secondary_01
)

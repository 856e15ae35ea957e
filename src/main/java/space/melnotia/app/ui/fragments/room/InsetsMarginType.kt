/*
 * Insetter type block that applies the selected window insets to the view as vertical, top and
 * bottom, margins.
 */
package space.melnotia.app.ui.fragments.room

import dev.chrisbanes.insetter.InsetterApplyTypeDsl

internal object InsetsMarginType : (InsetterApplyTypeDsl) -> Unit {

    override fun invoke(type: InsetterApplyTypeDsl) {
        type.margin(
            vertical = true
        )
    }

}

/*
 * Insetter type block that applies the selected window insets as horizontal padding, with left
 * also set explicitly, so content stays clear of side insets.
 */
package space.melnotia.app.ui.fragments.room

import dev.chrisbanes.insetter.InsetterApplyTypeDsl

internal object InsetsPaddingType : (InsetterApplyTypeDsl) -> Unit {

    override fun invoke(type: InsetterApplyTypeDsl) {
        type.padding(
            horizontal = true,
            left = true
        )
    }

}

/*
 * Selects navigation-bar and display-cutout insets and hands them to InsetsPaddingType, which
 * turns them into horizontal padding.
 */
package space.melnotia.app.ui.fragments.room

import dev.chrisbanes.insetter.InsetterDsl

internal object InsetsTypeConfig : (InsetterDsl) -> Unit {

    override fun invoke(applyInsetter: InsetterDsl) {
        applyInsetter.type(navigationBars = true, displayCutout = true, f = InsetsPaddingType)
    }
}

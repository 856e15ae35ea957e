/*
 * Selects navigation bar and display cutout insets together and applies them as padding. The
 * view's content stays clear of both, while its background can still draw beneath them.
 */
package space.melnotia.app.ui.fragments.room

import dev.chrisbanes.insetter.InsetterApplyTypeDsl
import dev.chrisbanes.insetter.InsetterDsl
import kotlin.jvm.internal.Lambda

internal object MeetingRoomFragmentSetupInsets4 : Lambda<Unit>(1), Function1<InsetterDsl, Unit> {
    override fun invoke(insetter: InsetterDsl) {
        insetter.type(navigationBars = true, displayCutout = true, f = MeetingRoomFragmentSetupInsets4Inner)
    }

}

internal object MeetingRoomFragmentSetupInsets4Inner : Lambda<Unit>(1), Function1<InsetterApplyTypeDsl, Unit> {
    override fun invoke(type: InsetterApplyTypeDsl) {
        type.padding()
    }
}

/*
 * Selects status bar insets and applies them as a top margin. The outer object chooses the inset
 * type and passes the inner object, which sets how that inset is applied.
 */
package space.melnotia.app.ui.fragments.room

import dev.chrisbanes.insetter.InsetterApplyTypeDsl
import dev.chrisbanes.insetter.InsetterDsl
import kotlin.jvm.internal.Lambda

internal object MeetingRoomFragmentSetupInsets2 : Lambda<Unit>(1), Function1<InsetterDsl, Unit> {
    override fun invoke(insetter: InsetterDsl) {
        // Only status bar insets are selected, so navigation bars and cutouts are not applied by
        // this rule.
        insetter.type(statusBars = true, f = MeetingRoomFragmentSetupInsets2Inner)
    }

}

internal object MeetingRoomFragmentSetupInsets2Inner : Lambda<Unit>(1), Function1<InsetterApplyTypeDsl, Unit> {
    /**
     * A top margin moves the top control panel below the status bar.
     */
    override fun invoke(type: InsetterApplyTypeDsl) {
        type.margin(top = true)
    }
}

/*
 * Selects status bar insets and applies them as a top margin on the view it is set on. The outer
 * object picks the type and the inner object sets the rule.
 */
package space.melnotia.app.ui.fragments.room

import dev.chrisbanes.insetter.InsetterApplyTypeDsl
import dev.chrisbanes.insetter.InsetterDsl
import kotlin.jvm.internal.Lambda

internal object MeetingRoomFragmentSetupInsets3 : Lambda<Unit>(1), Function1<InsetterDsl, Unit> {
    override fun invoke(insetter: InsetterDsl) {
        insetter.type(statusBars = true, f = MeetingRoomFragmentSetupInsets3Inner)
    }
}

internal object MeetingRoomFragmentSetupInsets3Inner : Lambda<Unit>(1), Function1<InsetterApplyTypeDsl, Unit> {
    override fun invoke(type: InsetterApplyTypeDsl) {
        // A margin moves the whole view down rather than shrinking its content area.
        type.margin(top = true)
    }
}

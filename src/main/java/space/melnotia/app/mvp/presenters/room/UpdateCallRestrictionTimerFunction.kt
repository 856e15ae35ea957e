/*
 * The one-argument counterpart of the show and hide timer functions: it passes
 * CallRestrictionTimerData to updateCallRestrictionTimer on the bound MeetingRoomView. Arity 1 and
 * the descriptor tell FunctionReferenceImpl that this method takes that type and returns void.
 */
package space.melnotia.app.mvp.presenters.room

import kotlin.jvm.internal.FunctionReferenceImpl

import space.melnotia.app.mvp.views.room.MeetingRoomView
import space.melnotia.app.ui.data.entities.room.CallRestrictionTimerData

// Bound reference to MeetingRoomView::updateCallRestrictionTimer.
internal class UpdateCallRestrictionTimerFunction(
    boundReceiver: Any?
) : FunctionReferenceImpl(1, boundReceiver, MeetingRoomView::class.java, "updateCallRestrictionTimer", "updateCallRestrictionTimer(Lspace/melnotia/app/ui/data/entities/room/CallRestrictionTimerData;)V", 0), Function1<CallRestrictionTimerData, Any?> {

    /**
     * Forwards the data unchanged, and the cast throws if the receiver is not a MeetingRoomView.
     */
    override fun invoke(params: CallRestrictionTimerData) {
        (receiver as MeetingRoomView).updateCallRestrictionTimer(params)
    }

}

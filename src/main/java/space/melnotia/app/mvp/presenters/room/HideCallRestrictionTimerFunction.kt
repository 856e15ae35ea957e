/*
 * Wraps a bound receiver as a no-argument function that calls hideCallRestrictionTimer on it. The
 * method is described to FunctionReferenceImpl by name and JVM signature.
 */
package space.melnotia.app.mvp.presenters.room

import kotlin.jvm.internal.FunctionReferenceImpl

import space.melnotia.app.mvp.views.room.MeetingRoomView

// Bound reference to MeetingRoomView::hideCallRestrictionTimer.
internal class HideCallRestrictionTimerFunction(
    boundReceiver: Any?
) : FunctionReferenceImpl(0, boundReceiver, MeetingRoomView::class.java, "hideCallRestrictionTimer", "hideCallRestrictionTimer()V", 0), Function0<Any?> {

    /**
     * The receiver must be a MeetingRoomView, or this cast throws on each call.
     */
    override fun invoke() {
        (receiver as MeetingRoomView).hideCallRestrictionTimer()
    }

}

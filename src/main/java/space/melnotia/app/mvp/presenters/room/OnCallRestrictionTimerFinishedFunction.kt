/*
 * Wraps a presenter as a no-argument callback that runs its onCallRestrictionTimerFinished method.
 * FunctionReferenceImpl is given the method's name and JVM signature.
 */
package space.melnotia.app.mvp.presenters.room

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to MeetingRoomPresenter::onCallRestrictionTimerFinished.
internal class OnCallRestrictionTimerFinishedFunction(
    boundReceiver: Any?
) : FunctionReferenceImpl(0, boundReceiver, MeetingRoomPresenter::class.java, "onCallRestrictionTimerFinished", "onCallRestrictionTimerFinished()V", 0), Function0<Any?> {

    /**
     * Throws ClassCastException if the bound receiver is not a MeetingRoomPresenter.
     */
    override fun invoke() {
        (receiver as MeetingRoomPresenter).onCallRestrictionTimerFinished()
    }

}

/*
 * Debug logging for a participant view. Each method names the path that reported the view as shown
 * or hidden, either showVideo or the peer view's screen-visibility listener. It then appends the
 * participant's fields and the peer view's hash, which the subclass supplies.
 */
package space.melnotia.app.debug.descriptions.ui.views.participant

import space.melnotia.app.debug.descriptions.ObjectLogger
import space.melnotia.app.debug.descriptions.getDescriptionForDebug
import space.melnotia.app.ui.data.entities.room.Participant

abstract class ParticipantViewLogger(loggedObject: Any) : ObjectLogger(loggedObject) {

    fun logOnParticipantViewShownFromShowVideoMethod(participant: Participant) =
        logDebug("ParticipantView->showVideo->onParticipantViewShown ${getViewStateDescriptionForDebug(participant)}")

    fun logOnParticipantViewHidFromShowVideoMethod(participant: Participant) =
        logDebug("ParticipantView->showVideo->onParticipantViewHid ${getViewStateDescriptionForDebug(participant)}")

    fun logOnParticipantViewShownFromPeerViewVisibilityListener(participant: Participant) =
        logDebug(
            "PeerView.ViewScreenVisibilityListener->onViewBecomeVisibleOnScreen " +
                getViewStateDescriptionForDebug(participant),
        )

    fun logOnParticipantViewHidFromPeerViewVisibilityListener(participant: Participant) =
        logDebug(
            "PeerView.ViewScreenVisibilityListener->onViewBecomeInvisibleOnScreen " +
                getViewStateDescriptionForDebug(participant),
        )

    /**
     * For a participant with id 7 and a peerViewHashCode of 26, this gives ParticipantView:
     * participant:[id=7, ...] peerView:[#1a].
     */
    private fun getViewStateDescriptionForDebug(participant: Participant): String {
        val participantDescription = participant.getDescriptionForDebug()
        val peerViewDescription = "peerView:[#${Integer.toHexString(peerViewHashCode)}]"
        return "ParticipantView: $participantDescription $peerViewDescription"
    }

    /**
     * Read on every log call, so a replaced peer view appears as a new hash.
     */
    abstract val peerViewHashCode: Int
}

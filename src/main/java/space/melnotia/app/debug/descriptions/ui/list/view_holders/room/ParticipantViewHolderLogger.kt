/*
 * Debug logging for a participant view holder: the bind and per-field update steps each log one
 * line tagged with the identity hashes of the holder and its participant view. Subclasses supply
 * those two hash codes, and every message reads them at call time, so a rebound or swapped view
 * shows up as a changed hash.
 */
package space.melnotia.app.debug.descriptions.ui.list.view_holders.room

import space.melnotia.app.debug.descriptions.ObjectLogger
import space.melnotia.app.debug.descriptions.getDescriptionForDebug
import space.melnotia.app.ui.data.entities.room.Participant

abstract class ParticipantViewHolderLogger(loggedObject: Any) : ObjectLogger(loggedObject) {

    fun logBindStart(): Unit = logDebug("bind start: ${getHolderStateDescriptionForDebug()}")

    fun logBindEnd(): Unit = logDebug("bind end: ${getHolderStateDescriptionForDebug()}")

    /**
     * oldParticipantData is null when nothing was bound before, and it then prints with every
     * field null. Two lines are written: the old-versus-new data first, then the given change
     * summary.
     */
    fun logCalculateChanges(
        oldParticipantData: Participant?,
        newParticipantData: Participant,
        changesDescription: String,
    ) {
        val oldDataDescription = oldParticipantData.getDescriptionForDebug()
        val newDataDescription = newParticipantData.getDescriptionForDebug()
        logDebug("calculateChanges: old $oldDataDescription; new $newDataDescription")
        logDebug("calculateChanges: $changesDescription")
    }

    fun logUpdateAllData(): Unit = logDebug("updateAllData ${getHolderStateDescriptionForDebug()}")

    fun logUpdateName(): Unit = logDebug("updateName ${getHolderStateDescriptionForDebug()}")

    fun logUpdateAvatar(): Unit = logDebug("updateAvatar ${getHolderStateDescriptionForDebug()}")

    fun logUpdateMicStatus(): Unit = logDebug("updateMicStatus ${getHolderStateDescriptionForDebug()}")

    fun logUpdateActiveSpeakerStatus(): Unit =
        logDebug("updateActiveSpeakerStatus ${getHolderStateDescriptionForDebug()}")

    fun logUpdateVideoStatus(): Unit = logDebug("updateVideoStatus ${getHolderStateDescriptionForDebug()}")

    fun logUpdateVideoMirroredStatus(): Unit =
        logDebug("updateVideoMirroredStatus ${getHolderStateDescriptionForDebug()}")

    fun logUpdateHandVisibility(): Unit = logDebug("updateHandVisibility ${getHolderStateDescriptionForDebug()}")

    fun logUpdateListeners(): Unit = logDebug("updateListeners ${getHolderStateDescriptionForDebug()}")

    /**
     * With hash codes 255 and 4096 this yields ParticipantViewHolder@ff: participantView:[#1000].
     */
    private fun getHolderStateDescriptionForDebug(): String =
        "ParticipantViewHolder@${Integer.toHexString(viewHolderHashCode)}:" +
                " participantView:[#${Integer.toHexString(participantViewHashCode)}]"

    abstract val viewHolderHashCode: Int

    abstract val participantViewHashCode: Int
}

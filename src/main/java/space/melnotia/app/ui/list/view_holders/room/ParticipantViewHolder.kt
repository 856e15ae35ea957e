/*
 * Shows one room participant in a ParticipantView and redraws only the parts that changed between
 * two binds. On each bind, ParticipantChanges compares the previously bound participant with the
 * new one. If the id changed, the whole view is rebound; otherwise only the changed pieces are
 * updated, followed by a listener refresh. The holder passes itself to the view as its listener
 * and forwards double-clicks and show/hide events with their renderer to the holder listener,
 * while single clicks and active-state changes are dropped.
 */
package space.melnotia.app.ui.list.view_holders.room

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.R
import space.melnotia.app.debug.descriptions.ui.list.view_holders.room.ParticipantViewHolderLogger
import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.views.participant.ParticipantView
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.view.VideoRenderer

/**
 * View holder для отображения участника комнаты.
 */
class ParticipantViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder(layoutInflater, parent, R.layout.participant_item),
    ParticipantView.ParticipantViewListener {

    /**
     * Wraps the item view inflated by the base class and is public so the owner can reach it
     * directly.
     */
    val participantView = ParticipantView(itemView)

    private val logger: ParticipantViewHolderLogger = createLogger()

    /**
     * Last bound participant, which is the old side of the next diff; it is null before the first
     * bind and after releaseView.
     */
    private var participant: Participant? = null

    private var listener: ParticipantViewHolderListener? = null

    /**
     * The diff must be taken before the field is overwritten, because it needs the previous
     * participant.
     */
    fun bind(participant: Participant, listener: ParticipantViewHolderListener) {
        logger.logBindStart()

        val changes = calculateChanges(
            oldParticipantData = this.participant,
            newParticipantData = participant
        )

        // Set before updateDataByChanges because every update method reads this field rather than
        // a parameter.
        this.participant = participant
        this.listener = listener

        updateDataByChanges(changes)

        logger.logBindEnd()
    }

    /**
     * Returns whatever release returns; clearing the participant makes the next bind diff against
     * null instead of the released data.
     */
    fun releaseView() = participantView.release().also {
        participant = null
    }

    /**
     * Single clicks are accepted from the view but deliberately not forwarded.
     */
    override fun onParticipantClicked(participant: Participant) = Unit

    override fun onParticipantDoubleClicked(participant: Participant) {
        listener?.onParticipantDoubleClicked(participant)
    }

    override fun onParticipantViewHid(
        participant: Participant,
        mediaLabel: MediaLabel?,
        renderer: VideoRenderer
    ) {
        listener?.onParticipantViewHid(participant, mediaLabel, renderer)
    }

    override fun onParticipantViewShown(
        participant: Participant,
        mediaLabel: MediaLabel?,
        renderer: VideoRenderer
    ) {
        listener?.onParticipantViewShown(participant, mediaLabel, renderer)
    }

    override fun onParticipantViewActivatedStateChanged(isBecomeActive: Boolean) = Unit

    private fun calculateChanges(
        oldParticipantData: Participant?,
        newParticipantData: Participant
    ): ParticipantChanges {
        val changes = ParticipantChanges(
            oldData = oldParticipantData,
            newData = newParticipantData
        )

        val descriptionForDebug = changes.getDescriptionForDebug()
        logger.logCalculateChanges(
            oldParticipantData = oldParticipantData,
            newParticipantData = newParticipantData,
            changesDescription = descriptionForDebug
        )

        return changes
    }

    private fun updateDataByChanges(changes: ParticipantChanges) {
        // A changed id rebinds everything and returns at once, so the partial updates and
        // updateListeners below are skipped; the full bind also reattaches this holder as the view
        // listener.
        if (changes.isIdChanged) {
            return updateAllData()
        }

        if (changes.isNameChanged) {
            updateName()
        }

        // The avatar is redrawn on a name change as well as on avatar or avatar size changes.
        if (changes.isNameChanged || changes.isAvatarChanged || changes.isAvatarSizeChanged) {
            updateAvatar()
        }

        if (changes.isMicStatusChanged) {
            updateMicStatus()
        }

        if (changes.isActiveSpeakerStatusChanged) {
            updateActiveSpeakerStatus()
        }

        if (changes.isMainVideoMirroredStatusChanged) {
            updateVideoMirroredStatus()
        }

        if (changes.isHandStatusChanged) {
            updateHandVisibility()
        }

        if (changes.isVideoStatusChanged) {
            // Для строгой очередности release - updateVideoStatus.
            if (needToReleaseParticipantViewBeforeUpdateVideoStatus(changes)) {
                participantView.release()
            }

            updateVideoStatus()
        }

        // Runs on every bind without an id change, even when nothing else differs.
        updateListeners()
    }

    /**
     * Example: isVideoOff false, isCameraOn true and screen sharing changed to on gives true, so a
     * release happens; with the camera off the same screen-sharing change gives false.
     */
    private fun needToReleaseParticipantViewBeforeUpdateVideoStatus(changes: ParticipantChanges) =
        changes.isVideoOff ||
                (changes.isCameraOn && changes.isScreenSharingVideoStatusChangedToOn)

    private fun updateAllData() {
        logger.logUpdateAllData()

        // Each update silently does nothing when no participant is stored, for example after
        // releaseView.
        val participant = this.participant ?: return
        participantView.bind(participant = participant, participantViewListener = this)
    }

    private fun updateName() {
        logger.logUpdateName()

        val participant = this.participant ?: return
        participantView.updateUserName(participant)
    }

    private fun updateAvatar() {
        logger.logUpdateAvatar()

        val participant = this.participant ?: return
        participantView.updateUserAvatar(participant)
    }

    private fun updateMicStatus() {
        logger.logUpdateMicStatus()

        val participant = this.participant ?: return
        participantView.updateAudioStatus(participant)
    }

    private fun updateActiveSpeakerStatus() {
        logger.logUpdateActiveSpeakerStatus()

        val participant = this.participant ?: return
        participantView.updateActiveSpeakerStatus(participant)
    }

    private fun updateVideoStatus() {
        logger.logUpdateVideoStatus()

        val participant = this.participant ?: return
        participantView.updateVideoStatus(participant)
    }

    private fun updateVideoMirroredStatus() {
        logger.logUpdateVideoMirroredStatus()

        val participant = this.participant ?: return
        participantView.updateVideoMirroredStatus(participant)
    }

    private fun updateHandVisibility() {
        logger.logUpdateHandVisibility()

        val participant = this.participant ?: return
        participantView.updateHandVisibility(isVisible = participant.isHandRaised)
    }

    private fun updateListeners() {
        logger.logUpdateListeners()

        val participant = this.participant ?: return
        participantView.updateListeners(participant)
    }

    /**
     * The hash codes are getters evaluated on each read rather than values captured at creation.
     */
    private fun createLogger() = object : ParticipantViewHolderLogger(this) {

        override val viewHolderHashCode: Int
            get() = this@ParticipantViewHolder.hashCode()

        override val participantViewHashCode: Int
            get() = participantView.hashCode()
    }

    /**
     * Слушатель отображения участника.
     */
    interface ParticipantViewHolderListener {
        /**
         * The holder calls these only with a listener stored by bind; before the first bind its
         * calls are no-ops.
         */
        fun onParticipantDoubleClicked(participant: Participant)

        fun onParticipantViewShown(
            participant: Participant,
            mediaLabel: MediaLabel?,
            renderer: VideoRenderer
        )

        fun onParticipantViewHid(
            participant: Participant,
            mediaLabel: MediaLabel?,
            renderer: VideoRenderer
        )
    }
}

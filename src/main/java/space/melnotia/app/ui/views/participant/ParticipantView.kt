/*
 * Fills the parts of a participant tile that are not video: the avatar with a letter placeholder,
 * the name, the mic-off and raised-hand icons and the backdrop. It also turns taps into click and
 * double-click events, while ParticipantVideoView handles the video and the borders. bind sets
 * these parts, resets the borders without animation and then runs the parent bind with no priority
 * label, so the main video label is used. The participant's video-on flag decides three things
 * together: the avatar hides, the backdrop shows and the root becomes activated.
 */
package space.melnotia.app.ui.views.participant

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import space.melnotia.app.databinding.ParticipantItemBinding
import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.data.entities.room.ParticipantAvatarSize
import space.melnotia.app.ui.data.entities.room.isVideoOn
import space.melnotia.app.ui.extensions.UserNameExtensions.generateAvatarColorByName
import space.melnotia.app.ui.views.PlaceholderLettersDrawable
import space.melnotia.extensions.image_loaders.ImageLoader
import space.melnotia.utils.resources.ResourcesUtils

open class ParticipantView(
    val rootView: View
) : ParticipantVideoView(rootView) {

    /**
     * Extends the video listener, so the one object passed to bind receives both video and tile
     * events.
     */
    interface ParticipantViewListener : ParticipantVideoView.ParticipantVideoViewListener {

        fun onParticipantClicked(participant: Participant)

        fun onParticipantDoubleClicked(participant: Participant)

        fun onParticipantViewActivatedStateChanged(isActivated: Boolean)
    }

    private val binding = ParticipantItemBinding.bind(rootView)

    /**
     * This is kept apart from the parent's private listener; bind sets both to the same object.
     */
    private var listener: ParticipantViewListener? = null

    fun bind(
        participant: Participant,
        participantViewListener: ParticipantViewListener,
    ) {
        listener = participantViewListener

        showUserAvatar(participant)
        showName(participant)
        showAudioAvailability(participant)
        setupListeners(participant)
        updateHandVisibility(participant.isHandRaised)
        updateBackdropImageVisibility(participant)
        updateParticipantViewActivatedState(participant)
        // Resetting before the parent bind means a reused tile loses any old highlight, and the
        // parent then animates the borders in only if this participant is speaking.
        setParticipantBordersToInitialState()

        super.bind(participant, participantViewListener, null)
    }

    /**
     * These manual visibility changes last until showUserAvatar(participant) or updateVideoStatus
     * sets the avatar from the video flag again.
     */
    fun hideUserAvatar() {
        binding.userAvatarImage.visibility = View.INVISIBLE
    }

    fun showUserAvatar() {
        binding.userAvatarImage.visibility = View.VISIBLE
    }

    /**
     * Both the video visibility listener and the tap detector capture the participant, so both are
     * rebuilt.
     */
    fun updateListeners(participant: Participant) {
        super.updateListeners(participant, null)

        setupListeners(participant)
    }

    fun updateAudioStatus(participant: Participant) {
        showAudioAvailability(participant)
    }

    /**
     * The parent runs first to toggle the peer view; the avatar, backdrop and activated state then
     * follow the same flag.
     */
    fun updateVideoStatus(participant: Participant) {
        super.updateVideoStatus(participant, null)

        updateUserAvatarVisibility(participant)
        updateBackdropImageVisibility(participant)
        updateParticipantViewActivatedState(participant)
    }

    fun updateUserAvatar(participant: Participant) {
        showUserAvatar(participant)
    }

    fun updateUserName(participant: Participant) {
        showName(participant)
    }

    fun updateHandVisibility(isVisible: Boolean) {
        binding.handImage.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun showUserAvatar(participant: Participant) {
        // Setting user avatar size
        updateAvatarSize(participant.avatarSize)

        // Getting local image placeholder by user name
        val avatarPlaceholder = PlaceholderLettersDrawable(
            placeholder = participant.name,
            backgroundColorRes = generateAvatarColorByName(participant.name).colorResourceId,
        )

        // Loading avatar image
        ImageLoader.load(participant.avatarUrl)
            .centerCrop()
            .placeholder(avatarPlaceholder)
            .error(avatarPlaceholder)
            .into(binding.userAvatarImage)

        updateUserAvatarVisibility(participant)
    }

    private fun updateAvatarSize(size: ParticipantAvatarSize) {
        binding.userAvatarImage.apply view@{
            // Reassigning the changed layout params makes the view apply the new size; the dp
            // values are turned into pixels for this screen.
            layoutParams = layoutParams.apply {
                width = ResourcesUtils.getPxByDp(size.widthInDp)
                height = ResourcesUtils.getPxByDp(size.heightInDp)
            }
        }
    }

    private fun showName(participant: Participant) {
        binding.participantNameText.apply {
            text = participant.name

            // A new name can change the text width, so a layout pass is requested.
            requestLayout()
        }
    }

    private fun showAudioAvailability(participant: Participant) {
        binding.micOffImage.visibility = if (participant.isMicOn) View.GONE else View.VISIBLE
    }

    private fun updateUserAvatarVisibility(participant: Participant) {
        // INVISIBLE keeps the avatar's space in the layout while video covers it.
        binding.userAvatarImage.visibility = if (isParticipantVideoOn(participant)) View.INVISIBLE else View.VISIBLE
    }

    private fun updateBackdropImageVisibility(participant: Participant) {
        binding.backdropImage.visibility = if (isParticipantVideoOn(participant)) View.VISIBLE else View.GONE
    }

    private fun updateParticipantViewActivatedState(participant: Participant) {
        val isParticipantVideoOn = isParticipantVideoOn(participant)

        binding.root.isActivated = isParticipantVideoOn

        // The listener is told on every bind and video update, even when the state has not
        // changed.
        listener?.onParticipantViewActivatedStateChanged(isParticipantVideoOn)
    }

    private fun isParticipantVideoOn(participant: Participant): Boolean = participant.isVideoOn

    /**
     * A new detector is made on each call, and setting the touch listener replaces the one from
     * before.
     */
    private fun setupListeners(participant: Participant) {
        val gestureDetector = createGestureDetector(participant)

        binding.root.apply {
            isClickable = true

            // The event still goes to the detector after being turned into a cancel, so an
            // unfinished gesture ends without firing a tap.
            setOnTouchListener { _, event ->
                if (!binding.root.isClickable) {
                    // Cancel event
                    event.action = MotionEvent.ACTION_CANCEL
                }
                gestureDetector.onTouchEvent(event)
            }
        }
    }

    private fun createGestureDetector(participant: Participant) = GestureDetector(
        binding.root.context,
        object : GestureDetector.SimpleOnGestureListener() {
            // Must activate motion events
            override fun onDown(e: MotionEvent): Boolean = true

            // A single tap is confirmed only after the double-tap timeout, so a double tap fires
            // only onParticipantDoubleClicked, not also a click.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                listener?.onParticipantClicked(participant)
                return super.onSingleTapConfirmed(e)
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                listener?.onParticipantDoubleClicked(participant)
                return super.onDoubleTap(e)
            }
        }
    )
}

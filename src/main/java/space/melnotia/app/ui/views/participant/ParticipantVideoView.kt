/*
 * Drives one participant's video tile. It shows or hides the video surface, sets mirroring and
 * scale, animates two card borders while the participant is the active speaker, and reports shown
 * and hidden events to a listener. Those events come by two paths: from showVideo when the peer
 * view is already on screen, and from a visibility listener on the PeerView that fires as the view
 * enters or leaves the screen. bind stores the listener, installs that visibility listener,
 * updates the borders and then shows the video. The update methods rerun one of those steps alone,
 * and fields keep the listener, the last border state and the fullscreen flag between calls.
 */
package space.melnotia.app.ui.views.participant

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.google.android.material.card.MaterialCardView
import space.melnotia.app.R
import space.melnotia.app.debug.descriptions.ui.views.participant.ParticipantViewLogger
import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.data.entities.room.RemoteParticipant
import space.melnotia.app.ui.data.entities.room.mainVideoLabel
import space.melnotia.app.ui.data.entities.room.isVideoOn
import space.melnotia.extensions.image_loaders.ImageLoader
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.view.PeerView
import space.melnotia.sdk.view.VideoRenderer
import space.melnotia.utils.resources.ResourcesUtils

open class ParticipantVideoView(
    rootView: View
) {
    /**
     * Callbacks get the participant, the label actually used (the priority label if given, else
     * the main video label) and the renderer that is showing it.
     */
    interface ParticipantVideoViewListener {

        fun onParticipantViewShown(participant: Participant, videoLabel: MediaLabel?, videoRenderer: VideoRenderer)

        fun onParticipantViewHid(participant: Participant, videoLabel: MediaLabel?, videoRenderer: VideoRenderer)
    }

    private companion object {
        const val PARTICIPANT_BORDERS_ANIMATION_DURATION_IN_MILLIS = 100L
        /**
         * ObjectAnimator resolves this name to the card's strokeColor setter by reflection, so it
         * must match that property.
         */
        const val STROKE_COLOR_PROPERTY_NAME = "strokeColor"

        /**
         * The colors are read once, when the companion object is first initialised, so later
         * resource changes are not picked up.
         */
        val TRANSPARENT_COLOR = ResourcesUtils.getColor(R.color.transparent)
        val OUTER_COLOR = ResourcesUtils.getColor(R.color.green)
        val INNER_COLOR = ResourcesUtils.getColor(R.color.light_04)
    }

    protected val peerView: PeerView = rootView.findViewById(R.id.peer_view)

    private val mockPeerViewImage: ImageView = rootView.findViewById(R.id.mock_peer_view_image)

    private val innerBorder: MaterialCardView = rootView.findViewById(R.id.inner_border_view)
    /**
     * The root view itself is the outer border, so the tile layout's root must be a
     * MaterialCardView or construction fails with a ClassCastException.
     */
    private val outerBorder: MaterialCardView = rootView as MaterialCardView

    private val logger = createLogger()

    private var listener: ParticipantVideoViewListener? = null

    /**
     * Holds the last border state that was animated, so the borders animate only when the
     * active-speaker flag actually changes.
     */
    private var isParticipantBordersVisible = false
    /**
     * Only setPeerViewScale reads this flag, so a change takes effect at the next showVideo, not
     * at once.
     */
    private var isOnFullscreen = false

    fun bind(
        participant: Participant,
        participantVideoViewListener: ParticipantVideoViewListener,
        priorityVideoLabel: MediaLabel? = null,
    ) {
        // The listener is stored first because showVideo, the last step, may report to it straight
        // away.
        listener = participantVideoViewListener

        subscribeToPeerViewVisibilityToCallVisibilityListeners(participant, priorityVideoLabel)

        updateParticipantBorders(participant)

        showVideo(participant, priorityVideoLabel)
    }

    fun getVideoFrameBitmap(): Bitmap? {
        return peerView.getFrameBitmap()
    }

    fun getVideoFrameWidth(): Int? {
        return peerView.getFrameWidth()
    }

    fun getVideoFrameHeight(): Int? {
        return peerView.getFrameHeight()
    }

    /**
     * The visibility listener captures the participant and label at install time, so it must be
     * reinstalled when either changes or its callbacks carry stale values.
     */
    fun updateListeners(participant: Participant, priorityVideoLabel: MediaLabel? = null) {
        subscribeToPeerViewVisibilityToCallVisibilityListeners(participant, priorityVideoLabel)
    }

    fun updateActiveSpeakerStatus(participant: Participant) {
        updateParticipantBorders(participant)
    }

    fun updateVideoStatus(participant: Participant, priorityVideoLabel: MediaLabel? = null) {
        showVideo(participant, priorityVideoLabel)
    }

    fun updateVideoMirroredStatus(participant: Participant) {
        setMirrored(participant.isMainVideoMirrored)
    }

    /**
     * This does not rescale the current video; call updateVideoStatus afterwards to apply it.
     */
    fun setIsOnFullscreen(isOnFullscreen: Boolean) {
        this.isOnFullscreen = isOnFullscreen
    }

    fun release() {
        peerView.release()
    }

    /**
     * Sets both strokes to transparent at once, with no animation, and clears the flag, so the
     * next active-speaker update animates from transparent.
     */
    fun setParticipantBordersToInitialState() {
        isParticipantBordersVisible = false
        outerBorder.strokeColor = TRANSPARENT_COLOR
        innerBorder.strokeColor = TRANSPARENT_COLOR
    }

    private fun updateParticipantBorders(participant: Participant) {
        // Example: if the flag is false and the participant is not speaking, nothing happens; if
        // the participant starts speaking, the flag becomes true and both borders fade in from
        // transparent.
        if (participant.isActiveSpeaker == isParticipantBordersVisible) return

        isParticipantBordersVisible = participant.isActiveSpeaker

        // Active speaker borders animation
        val animatorOfOuterBorder = if (participant.isActiveSpeaker) {
            getStrokeColorAnimator(outerBorder, TRANSPARENT_COLOR, OUTER_COLOR)
        } else {
            getStrokeColorAnimator(outerBorder, OUTER_COLOR, TRANSPARENT_COLOR)
        }

        val animatorOfInnerBorder = if (participant.isActiveSpeaker) {
            getStrokeColorAnimator(innerBorder, TRANSPARENT_COLOR, INNER_COLOR)
        } else {
            getStrokeColorAnimator(innerBorder, INNER_COLOR, TRANSPARENT_COLOR)
        }

        // Both animators share the one duration and start together, so the outer and inner borders
        // change colour in step.
        AnimatorSet().apply {
            duration = PARTICIPANT_BORDERS_ANIMATION_DURATION_IN_MILLIS
            playTogether(animatorOfOuterBorder, animatorOfInnerBorder)
            start()
        }
    }

    private fun showVideo(participant: Participant, priorityVideoLabel: MediaLabel?) {
        // The label is resolved the same way as in the visibility listener, so both event paths
        // report the same label.
        val videoLabel = priorityVideoLabel ?: participant.mainVideoLabel

        val isVideoVisible = participant.isVideoOn

        // INVISIBLE rather than GONE keeps the peer view laid out at its size while video is off.
        peerView.visibility = if (isVideoVisible) View.VISIBLE else View.INVISIBLE

        // Mirroring and scale are applied only when video is on; a hidden view keeps its last
        // settings.
        if (isVideoVisible) {
            setMirrored(participant.isMainVideoMirrored)
            setPeerViewScale(videoLabel)
        }

        // When the tile is off screen nothing is reported here; the PeerView's visibility listener
        // reports once the view comes on screen.
        if (!isVisibleOnScreen()) {
            return
        }

        if (isVideoVisible) {
            logger.logOnParticipantViewShownFromShowVideoMethod(participant)
            listener?.onParticipantViewShown(participant, videoLabel, peerView)
        } else {
            logger.logOnParticipantViewHidFromShowVideoMethod(participant)
            listener?.onParticipantViewHid(participant, videoLabel, peerView)
        }
    }

    /**
     * Hides the video surface and shows an image instead: a fixed screen-sharing image for a
     * remote participant's screen video, otherwise the participant's avatar.
     */
    private fun showMockPeerView(participant: Participant, videoLabel: MediaLabel?) {
        peerView.visibility = View.GONE
        mockPeerViewImage.visibility = View.VISIBLE

        val onRemoteParticipantScreenSharing = participant is RemoteParticipant && videoLabel == MediaLabel.SCREEN_VIDEO
        val imageUrl = if (onRemoteParticipantScreenSharing) {
            ResourcesUtils.getString(R.string.remote_participant_screen_sharing_image_url)
        } else {
            participant.avatarUrl
        }

        ImageLoader.load(imageUrl)
            .centerCrop()
            .into(mockPeerViewImage)
    }

    private fun setPeerViewScale(videoLabel: MediaLabel?) {
        // Example: with fullscreen off, a SCREEN_VIDEO label gives FIT_CENTER, so the whole screen
        // is visible; any other label gives CROP_FIT_FIT_BOUNDED.
        val scaleType = if (isOnFullscreen || videoLabel == MediaLabel.SCREEN_VIDEO) {
            PeerView.ScaleType.FIT_CENTER
        } else {
            PeerView.ScaleType.CROP_FIT_FIT_BOUNDED
        }

        peerView.scaleType = scaleType
    }

    private fun subscribeToPeerViewVisibilityToCallVisibilityListeners(
        participant: Participant,
        priorityVideoLabel: MediaLabel?,
    ) {
        val videoLabel = priorityVideoLabel ?: participant.mainVideoLabel

        // Each call replaces the PeerView's one visibility listener, so older participant and
        // label captures stop reporting.
        peerView.setViewScreenVisibilityListener(object : PeerView.ViewScreenVisibilityListener {

            // This path uses the renderer passed in by the PeerView, while showVideo passes the
            // peer view itself.
            override fun onViewBecomeVisibleOnScreen(videoRenderer: VideoRenderer) {
                logger.logOnParticipantViewShownFromPeerViewVisibilityListener(participant)
                listener?.onParticipantViewShown(participant, videoLabel, videoRenderer)
            }

            override fun onViewBecomeInvisibleOnScreen(videoRenderer: VideoRenderer) {
                logger.logOnParticipantViewHidFromPeerViewVisibilityListener(participant)
                listener?.onParticipantViewHid(participant, videoLabel, videoRenderer)
            }
        })
    }

    private fun setMirrored(isMirrored: Boolean) {
        peerView.setIsMirrored(isMirrored)
    }

    private fun isVisibleOnScreen(): Boolean = peerView.isVisibleOnScreen()

    private fun getStrokeColorAnimator(
        target: MaterialCardView,
        startColor: Int,
        endColor: Int,
    ): ObjectAnimator = ObjectAnimator.ofArgb(target, STROKE_COLOR_PROPERTY_NAME, startColor, endColor)

    /**
     * The hash code is read on each log call, so log lines name the current peer view instance.
     */
    private fun createLogger() = object : ParticipantViewLogger(this) {
        override val peerViewHashCode get() = peerView.hashCode()
    }
}

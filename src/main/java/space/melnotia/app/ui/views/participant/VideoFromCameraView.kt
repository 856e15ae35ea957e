/*
 * Shows a participant's camera video in a small view only while that participant also shares a
 * screen, and keeps the view below the top control panel. show binds the participant view and a
 * ParticipantVideoReleaser for the CAMERA label; hideVideoFromCamera releases both, and show also
 * calls it on its hide path. An observer on the controls visibility view model moves the view down
 * by the panel height whenever controls appear. A window insets listener widens the right margin
 * past navigation bars and cutouts.
 */
package space.melnotia.app.ui.views.participant

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import kotlin.math.max
import space.melnotia.app.R
import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.extensions.moveWithAnimationByY
import space.melnotia.app.ui.fragments.room.MeetingRoomFragment
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.view.PeerView
import space.melnotia.utils.resources.ResourcesUtils

internal class VideoFromCameraView(
    private val rootView: View,
    controlsVisibilityViewModel: MeetingRoomFragment.ControlsVisibilityViewModel,
    lifecycleOwner: LifecycleOwner
) {

    companion object {
        private val DEFAULT_VIDEO_FROM_CAMERA_MARGIN_IN_PX = ResourcesUtils.getPxByDp(16)
    }

    /**
     * Captured once at construction, so every later translation is computed from this baseline
     * rather than added onto the current value.
     */
    private val videoFromCameraViewStartY: Float = rootView.translationY

    private val videoFromCameraPeerView: PeerView = rootView.findViewById(R.id.peer_view)
    private val videoFromCameraParticipantView = ParticipantVideoView(rootView)

    /**
     * Non-null only between a successful show and the next release; hideVideoFromCamera clears it
     * so a repeated hide does not release the same video twice.
     */
    private var participantVideoFromCameraReleaser: ParticipantVideoReleaser? = null

    init {
        controlsVisibilityViewModel.areControlsVisible.observe(lifecycleOwner) { areControlsVisible ->
            animateVideoFromCamera(areControlsVisible!!)
        }
        setupInsetsListener()
    }

    fun show(participant: Participant, listener: ParticipantView.ParticipantViewListener) {
        // Both flags must be true; a participant with only the camera on takes the else branch and
        // is hidden.
        if (participant.isCameraOn && participant.isScreenSharingOn){
            val mediaLabel = MediaLabel.CAMERA
            videoFromCameraParticipantView.bind(participant, listener as ParticipantVideoView.ParticipantVideoViewListener, mediaLabel)
            participantVideoFromCameraReleaser = ParticipantVideoReleaser(participant, mediaLabel, videoFromCameraPeerView)
            setVideoFromCameraViewVisibility(visible = true)
        } else {
            videoFromCameraParticipantView.setParticipantBordersToInitialState()
            setVideoFromCameraViewVisibility(visible = false)
            hideVideoFromCamera()
        }
    }

    fun hideVideoFromCamera() {
        participantVideoFromCameraReleaser?.releaseVideo()
        participantVideoFromCameraReleaser = null
        videoFromCameraPeerView.release()
    }

    private fun setVideoFromCameraViewVisibility(visible: Boolean) {
        // isInvisible rather than gone keeps the view's space reserved in the layout while it is
        // hidden.
        rootView.isInvisible = !visible
    }

    private fun animateVideoFromCamera(areControlsVisible: Boolean) {
        val controlPanelHeight = ResourcesUtils.getDimensionPixels(R.dimen.top_control_panel_height)
        val topMargin = when {
            ResourcesUtils.isLandscapeOrientation() -> 0
            else -> (rootView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0
        }.toFloat()

        // Example: with a start of 0, a top margin of 16 px and a 56 px panel, the target is 72 px
        // when controls are visible and 16 px when not; in landscape the margin is dropped, giving
        // 56 and 0.
        var newViewTranslationY = videoFromCameraViewStartY + topMargin
        if (areControlsVisible) {
            newViewTranslationY += controlPanelHeight
        }
        // Only a visible view is animated; a hidden one jumps straight to the target so it appears
        // in place when shown.
        if (rootView.isVisible) {
            rootView.moveWithAnimationByY(rootView.translationY, newViewTranslationY)
        } else {
            rootView.translationY = newViewTranslationY
        }
    }

    private fun setupInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, windowInsets ->
            val navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val cutout = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())
            val landscapeLeftMargin = max(navigationBars.left, cutout.left)
            val landscapeRightMargin = max(navigationBars.right, cutout.right)
            // The margin changes only when a side inset exists; a left inset alone triggers the
            // update, but the margin itself uses just the right inset plus the 16 dp default.
            if (landscapeLeftMargin > 0 || landscapeRightMargin > 0) {
                setVideoFromCameraViewRightMargin(landscapeRightMargin)
            }
            windowInsets
        }
    }

    private fun setVideoFromCameraViewRightMargin(landscapeRightMargin: Int) {
        val layoutParams = rootView.layoutParams as MarginLayoutParams
        layoutParams.rightMargin = landscapeRightMargin + DEFAULT_VIDEO_FROM_CAMERA_MARGIN_IN_PX
    }
}

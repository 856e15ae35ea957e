/*
 * Shows one participant's main video full screen, with zoom, a camera-video sub view and overlay
 * labels that shift as the meeting controls appear or disappear. Two inputs drive the overlays:
 * the controls-visibility LiveData observed from init and the window-insets listener. Both end in
 * animateViewsOnChangingControlsVisibility and share the stored navigation bar height. show
 * releases the previous rendering when the main video label changes, binds the participant and
 * builds a ParticipantVideoReleaser that hideFullscreen later uses. hide tears everything down
 * either at once or through the exit animation.
 */
package space.melnotia.app.ui.views.participant

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import kotlin.math.max
import space.melnotia.app.R
import space.melnotia.app.databinding.FullScreenParticipantViewBinding
import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.data.entities.room.mainVideoLabel
import space.melnotia.app.ui.data.entities.room.isVideoOn
import space.melnotia.app.ui.extensions.FullscreenVideoAnimation
import space.melnotia.app.ui.extensions.changeHeightWithAnimation
import space.melnotia.app.ui.extensions.moveWithAnimationByY
import space.melnotia.app.ui.fragments.room.MeetingRoomFragment
import space.melnotia.app.ui.views.zoom.ZoomableView
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.utils.resources.ResourcesUtils

class FullscreenParticipantView(
    rootView: View,
    controlsVisibilityViewModel: MeetingRoomFragment.ControlsVisibilityViewModel,
    lifecycleOwner: LifecycleOwner
) : ParticipantView(rootView) {

    private val binding = FullScreenParticipantViewBinding.bind(rootView)
    private val zoomableView = ZoomableView(rootView)
    /**
     * Bottom navigation bar inset in pixels, written by the insets listener and read when
     * computing overlay offsets; stays 0 until insets are first applied.
     */
    private var navigationBarHeight = 0

    private val videoFromCameraView = VideoFromCameraView(
        binding.videoFromCameraView.root,
        controlsVisibilityViewModel,
        lifecycleOwner
    )
    /**
     * Null whenever the shown participant has no main video label, and cleared after each hide.
     */
    private var participantVideoReleaser: ParticipantVideoReleaser? = null
    /**
     * Label of the video currently shown, compared on each show to detect a switch of stream.
     */
    private var mainVideoLabel: MediaLabel? = null

    init {
        controlsVisibilityViewModel.areControlsVisible.observe(lifecycleOwner) { areControlsVisible ->
            animateViewsOnChangingControlsVisibility(areControlsVisible)
        }
        setupInsetsListener(controlsVisibilityViewModel)
    }

    fun show(
        participant: Participant,
        listener: ParticipantViewListener
    ) {
        // Visibility is read before being forced to VISIBLE, so the entrance animation plays only
        // when going from hidden to shown, not on every refresh of an already visible view.
        val isShown = rootView.visibility == View.VISIBLE
        rootView.visibility = View.VISIBLE

        // Runs before bind, so any release caused by a changed label happens before the new
        // participant is bound.
        checkMainVideoChanging(participant)
        setIsOnFullscreen(true)
        bind(participant, listener)
        setParticipantVideoReleaser(participant)
        setupVideoZoom(participant, listener)
        videoFromCameraView.show(participant, listener)

        if (!isShown) FullscreenVideoAnimation.animateShow(rootView)
    }

    fun hide(isAnimationRequired: Boolean) {
        if (!isAnimationRequired) {
            hideFullscreen()
        } else if (isAnimationRequired) {
            // Here teardown is handed to FullscreenVideoAnimation.animateHide as a callback
            // instead of being run directly.
            FullscreenVideoAnimation.animateHide(rootView, ::hideFullscreen)
        }
    }

    /**
     * The main video is unrendered through the releaser before peerView is released. The releaser
     * is then dropped, so a second hide does not release the same video again, and the root is
     * removed from layout last.
     */
    private fun hideFullscreen() {
        videoFromCameraView.hideVideoFromCamera()
        participantVideoReleaser?.releaseVideo()
        participantVideoReleaser = null
        peerView.release()
        rootView.visibility = View.GONE
    }

    private fun setupInsetsListener(controlsVisibilityViewModel: MeetingRoomFragment.ControlsVisibilityViewModel) {
        // Left and right use the larger of the navigation bar and display cutout insets, so
        // overlays clear whichever intrudes further; the bottom uses the navigation bar only.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, windowInsets ->
            val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val cutoutInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())

            val leftInset = max(systemInsets.left, cutoutInsets.left)
            val rightInset = max(systemInsets.right, cutoutInsets.right)

            navigationBarHeight = systemInsets.bottom
            zoomableView.setThumbsMarginBottom(navigationBarHeight)
            zoomableView.setThumbsMarginEnd(rightInset)

            val areControlsVisible = controlsVisibilityViewModel.areControlsVisible.value

            // With a zero bar height or an unset controls state, offsets are left to the LiveData
            // observer set up in init.
            if (navigationBarHeight > 0 && areControlsVisible != null) {
                animateViewsOnChangingControlsVisibility(areControlsVisible)
            }

            setUserInfoLeftMargin(leftInset)
            setHandImageRightMargin(rightInset)
            setMicOffRightMargin(rightInset)

            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    private fun setUserInfoLeftMargin(leftMargin: Int) {
        val fullscreenDefaultHorizontalMargin =
            ResourcesUtils.getDimensionPixels(R.dimen.user_info_default_horizontal_margin)

        (binding.userInfoView.layoutParams as MarginLayoutParams)
            .leftMargin = leftMargin + fullscreenDefaultHorizontalMargin
    }

    /**
     * Unlike the user info and mic-off icon, the hand image gets the raw inset with no default
     * margin added.
     */
    private fun setHandImageRightMargin(rightMargin: Int) {
        (binding.handImage.layoutParams as MarginLayoutParams)
            .rightMargin = rightMargin
    }

    private fun setMicOffRightMargin(rightMargin: Int) {
        val fullscreenDefaultHorizontalMargin =
            ResourcesUtils.getDimensionPixels(R.dimen.user_info_default_horizontal_margin)

        (binding.micOffImage.layoutParams as MarginLayoutParams)
            .rightMargin = rightMargin + fullscreenDefaultHorizontalMargin
    }

    /**
     * Overlays move up through negative translationY, and the backdrop grows to cover the
     * navigation bar and, when shown, the control panel. Example: nav bar 48 px, default bottom
     * margin 16, panel 80: user info and mic-off go to -64 with controls hidden or -144 when
     * shown, the hand image to -48 or -128, and the backdrop to 48 plus its collapsed height, plus
     * 80 when shown. Each animation starts from the view's current translation or height.
     */
    private fun animateViewsOnChangingControlsVisibility(isControlPanelVisible: Boolean) {
        val bottomControlPanelHeight: Int =
            ResourcesUtils.getDimensionPixels(R.dimen.bottom_control_panel_height)
        val fullscreenDefaultBottomMargin: Int =
            ResourcesUtils.getDimensionPixels(R.dimen.fullscreen_default_bottom_margin)
        val navigationBarHeightAsNegative = navigationBarHeight * -1f
        var userInfoMarginEnd = navigationBarHeightAsNegative - fullscreenDefaultBottomMargin
        var handImageMarginEnd = navigationBarHeightAsNegative
        val backdropImageHeightCollapsed: Int =
            ResourcesUtils.getDimensionPixels(R.dimen.backdrop_bottom_control_panel_margin)
        var backdropImageHeightExpanded: Int = navigationBarHeight + backdropImageHeightCollapsed

        if (isControlPanelVisible) {
            userInfoMarginEnd -= bottomControlPanelHeight
            handImageMarginEnd -= bottomControlPanelHeight
            backdropImageHeightExpanded += bottomControlPanelHeight
        }

        binding.userInfoView.moveWithAnimationByY(
            startY = binding.userInfoView.translationY,
            endY = userInfoMarginEnd
        )
        binding.handImage.moveWithAnimationByY(
            startY = binding.handImage.translationY,
            endY = handImageMarginEnd
        )
        // The mic-off icon reuses the user info offset, so both move by the same amount.
        binding.micOffImage.moveWithAnimationByY(
            startY = binding.micOffImage.translationY,
            endY = userInfoMarginEnd
        )
        binding.backdropImage.changeHeightWithAnimation(
            startHeight = binding.backdropImage.height,
            endHeight = backdropImageHeightExpanded
        )
    }

    /**
     * The stored label starts as null, so the first show of a participant with a label also calls
     * release(); showing the same label again skips it.
     */
    private fun checkMainVideoChanging(participant: Participant) {
        val mainVideoLabel = participant.mainVideoLabel

        if (this.mainVideoLabel != mainVideoLabel) {
            release()
        }

        this.mainVideoLabel = mainVideoLabel
    }

    private fun setParticipantVideoReleaser(participant: Participant) {
        val mainVideoLabel = participant.mainVideoLabel

        participantVideoReleaser = if (mainVideoLabel == null) {
            null
        } else {
            ParticipantVideoReleaser(
                participant = participant,
                label = mainVideoLabel,
                peerView = peerView
            )
        }
    }

    private fun setupVideoZoom(participant: Participant, listener: ParticipantViewListener) {
        setVideoZoomEnable(participant)
        setVideoZoomListeners(participant, listener)
    }

    /**
     * Listeners are installed again on every show, so they always report the participant passed
     * most recently. A zoom-out that left the scale unchanged is reported as a double click, and a
     * single tap as a click.
     */
    private fun setVideoZoomListeners(participant: Participant, listener: ParticipantViewListener) {
        zoomableView.apply {
            setZoomOutListener { isScaleWasChanged ->
                if (!isScaleWasChanged) {
                    listener.onParticipantDoubleClicked(participant)
                }
            }

            setOnSingleTapListener {
                listener.onParticipantClicked(participant)
            }
        }
    }

    /**
     * Zoom is enabled only while the participant's video is on.
     */
    private fun setVideoZoomEnable(participant: Participant) {
        val isVideoOn = participant.isVideoOn
        zoomableView.setZoomEnable(isVideoOn)
    }
}

/*
 * Builds and refreshes a meeting room's bottom control bar from MeetingRoomData. showControls
 * picks the action buttons that apply, based on the room's permissions and the screen orientation.
 * It keeps as many as fit on the bar and moves the rest behind a MORE button into roomMenuButtons.
 * It then refills the bar's container with the bound button views and runs every update method to
 * set icons, tints and enabled state. The update methods can also be called on their own when room
 * data changes. Clicks are reported to controlPanelListener as RoomActionButton values, and
 * reaction calls go to the optional reactions menu.
 */
package space.melnotia.app.ui.views.room

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import space.melnotia.app.R
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.access.ChatAccess
import space.melnotia.app.data.entities.room.access.RoomRecordingAccess
import space.melnotia.app.data.entities.room.access.ScreenSharingAccess
import space.melnotia.app.data.entities.room.record.RoomRecorderState
import space.melnotia.app.data.extensions.canRaiseHandOrDefault
import space.melnotia.app.data.extensions.canShowSelfInGridOrDefault
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.databinding.MeetingRoomBottomControlPanelViewBinding
import space.melnotia.app.ui.data.entities.room.AudioRouteSettings
import space.melnotia.app.ui.data.entities.room.RoomActionButton
import space.melnotia.app.ui.views.room.reactions.ReactionsMenuLandscapeView
import space.melnotia.utils.resources.ResourcesUtils
import space.melnotia.utils.resources.ResourcesUtils.getColor
import space.melnotia.utils.resources.ResourcesUtils.getColorStateList
import space.melnotia.utils.resources.ResourcesUtils.getInteger

/**
 * Works only on views already held by the binding; it never inflates or creates views. When
 * reactionsMenu is null, every reaction-related call here does nothing.
 */
class MeetingRoomBottomControlPanel(
    private val binding: MeetingRoomBottomControlPanelViewBinding,
    private val reactionsMenu: ReactionsMenuLandscapeView?
) {

    /**
     * Read at click time rather than when listeners are attached, so setting it after showControls
     * still takes effect. While it is null, clicks are silently ignored.
     */
    var controlPanelListener: MeetingRoomActionButtonListener? = null

    val view: View
        get() = binding.root

    val endCallButtonView: MeetingRoomBottomControlPanelButtonView
        get() = binding.endCallButton

    /**
     * The buttons that did not fit on the bar, kept for a separate menu. showControls sets this to
     * empty before each layout, so it never keeps entries from a previous call.
     */
    var roomMenuButtons: List<RoomActionButton> = emptyList()
        private set

    /**
     * Call this again whenever permissions or orientation change. It rebuilds the bar and
     * reattaches every click listener.
     */
    fun showControls(meetingRoomData: MeetingRoomData) {
        val featurePermission = meetingRoomData.featurePermission
        val canShowSelfInGridOrDefault = featurePermission.canShowSelfInGridOrDefault()
        val isChatAllowed = ChatAccess(meetingRoomData).isChatAllowed()
        val isScreenSharingAllowed = ScreenSharingAccess(meetingRoomData).hasScreenSharing()
        val roomRecordingAccess = RoomRecordingAccess(meetingRoomData)
        val canUseRoomRecording = roomRecordingAccess.canUseRoomRecording()
        val isRoomRecordPauseAvailable = roomRecordingAccess.isRoomRecordPauseAvailable()
        val canRaiseHandOrDefault = featurePermission.canRaiseHandOrDefault()
        // The order of this list decides the button order on the bar. It also decides which
        // buttons overflow into the menu, because overflow takes from the end.
        val allButtons = getControlButtons(
            canShowSelfInGrid = canShowSelfInGridOrDefault,
            needShowChat = isChatAllowed,
            needShowScreenSharing = isScreenSharingAllowed,
            needShowRoomRecording = canUseRoomRecording,
            needShowRoomRecordingPause = isRoomRecordPauseAvailable,
            needShowSupportButton = meetingRoomData.isSupportAvailable
        )
        var buttonsForBottomControlPanel = allButtons
        roomMenuButtons = emptyList()
        // Example with a limit of 5 and 7 buttons: take(4) plus MORE gives 5 bar slots, and
        // slice(4 until 7) moves the last 3 into roomMenuButtons. The two ranges meet at the same
        // index, so each button lands in exactly one place. With exactly 5 buttons, no MORE button
        // is added.
        if (allButtons.size > getInteger(R.integer.max_buttons_on_bottom_control_panel)) {
            buttonsForBottomControlPanel = allButtons.take(
                getInteger(R.integer.max_buttons_on_bottom_control_panel) - 1
            ) + RoomActionButton.MORE
            roomMenuButtons = allButtons.slice(
                getInteger(R.integer.max_buttons_on_bottom_control_panel) - 1 until allButtons.size
            )
        }

        // Besides placing the views, this refreshes every button's state from meetingRoomData.
        showBottomControlButtons(meetingRoomData, buttonsForBottomControlPanel)

        // In landscape, getControlButtons leaves REACTIONS out of the bar, so the separate
        // reactions menu is shown here instead, with the raise-hand permission.
        if (isLandscapeOrientation()) {
            reactionsMenu?.show(canRaiseHandOrDefault)
        }
    }

    /**
     * Needs no room data: it always applies the same tint and icon.
     */
    fun updateSupportButton() {
        val colorList = getColor(R.color.black_01).let(ColorStateList::valueOf)
        binding.supportButton.setImageTintList(colorList)
        binding.supportButton.setImageResource(R.drawable.ic_question)
    }

    fun updateCurrentAudioRouteUI(meetingRoomData: MeetingRoomData) {
        // With no current audio route, the function returns early and the button keeps whatever
        // icon it had before.
        val currentAudioRoute = meetingRoomData.currentAudioRoute ?: return
        val audioRoute = AudioRouteSettings.valueOf(currentAudioRoute.kind)

        binding.audioOutputControlButton.setImageResource(audioRoute.iconResourceId)
    }

    /**
     * isSelected is the inverse of having a camera source, so a selected button means the camera
     * is off. Availability is applied last because setAvailabilityForButton clears isSelected when
     * streaming is not allowed. Reversing these two steps would let a disabled button stay
     * selected.
     */
    fun updateCameraActivityStatus(meetingRoomData: MeetingRoomData) {
        val meetingRoomDataWrapper = MeetingRoomDataWrapper(meetingRoomData)

        val hasLocalParticipantCameraVideoSource = meetingRoomDataWrapper.hasLocalParticipantCameraVideoSource()
        val isVideoStreamingAllowedForLocalParticipant = meetingRoomDataWrapper.isVideoStreamingAllowedForLocalParticipant

        val cameraIconResId = when {
            hasLocalParticipantCameraVideoSource -> R.drawable.ic_camera_on_old
            else -> R.drawable.ic_camera_off_old
        }

        binding.cameraActivityStatusSwitchButton.setImageResource(cameraIconResId)
        binding.cameraActivityStatusSwitchButton.isSelected = !hasLocalParticipantCameraVideoSource

        binding.cameraActivityStatusSwitchButton.setAvailabilityForButton(isVideoStreamingAllowedForLocalParticipant)
    }

    /**
     * Same scheme as the camera button: selected means no local audio source. Availability must be
     * applied after isSelected so a disabled button ends up unselected.
     */
    fun updateMicActivityStatus(meetingRoomData: MeetingRoomData) {
        val meetingRoomDataWrapper = MeetingRoomDataWrapper(meetingRoomData)

        val hasLocalParticipantAudioSource = meetingRoomDataWrapper.hasLocalParticipantAudioSource()
        val isAudioStreamingAllowedForLocalParticipant = meetingRoomDataWrapper.isAudioStreamingAllowedForLocalParticipant

        val micIconResId = when {
            hasLocalParticipantAudioSource -> R.drawable.ic_mic_on_old
            else -> R.drawable.ic_mic_off_old
        }

        binding.micActivityStatusSwitchButton.setImageResource(micIconResId)
        binding.micActivityStatusSwitchButton.isSelected = !hasLocalParticipantAudioSource

        binding.micActivityStatusSwitchButton.setAvailabilityForButton(isAudioStreamingAllowedForLocalParticipant)
    }

    fun updateChatAvailabilityStatus(meetingRoomData: MeetingRoomData) {
        binding.chatButton.setAvailabilityForButton(meetingRoomData.isChatAvailable)
    }

    /**
     * The icon switches to a close icon while the local participant has a screen-sharing source.
     * The tint is the same in both cases.
     */
    fun updateScreenSharingAvailabilityStatus(meetingRoomData: MeetingRoomData) {
        val meetingRoomDataWrapper = MeetingRoomDataWrapper(meetingRoomData)

        val buttonIcon = if (meetingRoomData.localParticipantScreenSharingVideoSource == null) {
            R.drawable.ic_screen_sharing
        } else {
            R.drawable.ic_close_mini
        }
        binding.screenSharingButton.setImageResource(buttonIcon)
        val colorList = getColor(R.color.black_01).let(ColorStateList::valueOf)
        binding.screenSharingButton.setImageTintList(colorList)

        val isAvailable = meetingRoomDataWrapper.isScreenSharingAvailable
        binding.screenSharingButton.setAvailabilityForButton(isAvailable)
    }

    fun updateRoomRecordingAvailabilityStatus(meetingRoomData: MeetingRoomData) {
        // A null recorder state returns early and leaves the button as it was.
        val currentRoomRecordState = meetingRoomData.roomRecorderState ?: return

        when (currentRoomRecordState) {
            // NOT_READY and READY use the same tint and icon and differ only in whether the button
            // is enabled. The tint falls back to a single-colour list when no state list is found
            // for the resource.
            RoomRecorderState.NOT_READY -> {
                binding.roomRecordingButton.setImageTintList(
                    getColorStateList(R.color.bg_bottom_control_panel_button_on)
                        ?: ColorStateList.valueOf(getColor(R.color.bg_bottom_control_panel_button_on))
                )
                binding.roomRecordingButton.setImageResource(R.drawable.ic_record_on)

                binding.roomRecordingButton.setAvailabilityForButton(false)
            }
            RoomRecorderState.READY -> {
                binding.roomRecordingButton.setImageTintList(
                    getColorStateList(R.color.bg_bottom_control_panel_button_on)
                        ?: ColorStateList.valueOf(getColor(R.color.bg_bottom_control_panel_button_on))
                )
                binding.roomRecordingButton.setImageResource(R.drawable.ic_record_on)
                val isAvailable = true
                binding.roomRecordingButton.setAvailabilityForButton(isAvailable)
            }
            // Both active states show a red stop icon and keep the button enabled. Pausing
            // therefore does not change this button; only the pause button changes.
            RoomRecorderState.RECORDING, RoomRecorderState.PAUSED -> {
                val colorList = getColor(R.color.red_fc2f2f).let(ColorStateList::valueOf)
                binding.roomRecordingButton.setImageTintList(colorList)
                binding.roomRecordingButton.setImageResource(R.drawable.ic_record_stop)

                val isAvailable = true
                binding.roomRecordingButton.setAvailabilityForButton(isAvailable)
            }
            else -> {} // do nothing
        }
    }

    /**
     * Only icon and tint change here, never the enabled state. RECORDING shows the pause icon and
     * PAUSED shows the record icon, so the same button both pauses and resumes.
     */
    fun updateRoomRecordingPauseAvailabilityStatus(meetingRoomData: MeetingRoomData) {
        val currentRoomRecordState = meetingRoomData.roomRecorderState ?: return

        when (currentRoomRecordState) {
            RoomRecorderState.RECORDING -> {
                val colorList = getColor(R.color.black_01).let(ColorStateList::valueOf)
                binding.roomRecordingPauseButton.setImageTintList(colorList)
                binding.roomRecordingPauseButton.setImageResource(R.drawable.ic_record_pause)
            }
            RoomRecorderState.PAUSED -> {
                val colorList = getColor(R.color.black_01).let(ColorStateList::valueOf)
                binding.roomRecordingPauseButton.setImageTintList(colorList)
                binding.roomRecordingPauseButton.setImageResource(R.drawable.ic_record_on)
            }
            else -> {} // do nothing
        }
    }

    fun updateReactions(isHandRaised: Boolean) {
        reactionsMenu?.updateReactions(isHandRaised)
    }

    fun saveReactionsState(instanceState: Bundle) {
        reactionsMenu?.saveState(instanceState)
    }

    fun restoreReactionsState(instanceState: Bundle?) {
        reactionsMenu?.restoreState(instanceState)
    }

    /**
     * Only the bottom padding changes; the other three sides are read back and kept. In landscape
     * the button rows are padded, and the reaction row only if this layout has one. In portrait
     * the whole root is padded.
     */
    fun setPaddingBottom(paddingBottom: Int) {
        if (isLandscapeOrientation()) {
            binding.bottomControlButtonsView.setPadding(
                binding.bottomControlButtonsView.paddingLeft,
                binding.bottomControlButtonsView.paddingTop,
                binding.bottomControlButtonsView.paddingRight,
                paddingBottom
            )
            binding.bottomReactionButtonsView?.let { reactionButtonsView ->
                reactionButtonsView.setPadding(
                    reactionButtonsView.paddingLeft,
                    reactionButtonsView.paddingTop,
                    reactionButtonsView.paddingRight,
                    paddingBottom
                )
            }
        } else {
            binding.root.setPadding(
                binding.root.paddingLeft,
                binding.root.paddingTop,
                binding.root.paddingRight,
                paddingBottom
            )
        }
    }

    /**
     * Clears isSelected when the button becomes unavailable, so a disabled button never shows the
     * selected look. Enabling a button does not restore the earlier selection; the callers set it
     * again first.
     */
    private fun MeetingRoomBottomControlPanelButtonView.setAvailabilityForButton(isAvailable: Boolean) {
        isEnabled = isAvailable
        icon?.isActivated = isAvailable
        if (!isAvailable) { isSelected = false }
    }

    /**
     * Placing the views first and updating them afterwards means state is applied to the same view
     * objects that are now on the bar.
     */
    private fun showBottomControlButtons(meetingRoomData: MeetingRoomData, buttons: List<RoomActionButton>) {
        val buttonsForBottomControlPanel = getBottomControlButtonViews(meetingRoomData, buttons)
        binding.bottomControlButtonsView.setViews(buttonsForBottomControlPanel)

        updateBottomControlPanel(meetingRoomData)
    }

    /**
     * mapNotNull drops REACTIONS when this layout has no reactionsButton, so the bar can hold
     * fewer views than the list has buttons. Each call replaces the button's previous click
     * listener. Each listener captures its own enum value, so the listener receives the button
     * that was tapped.
     */
    private fun getBottomControlButtonViews(
        meetingRoomData: MeetingRoomData, buttons: List<RoomActionButton>
    ): List<View> =
        buttons.mapNotNull { button ->
            when (button) {
                RoomActionButton.END_CALL -> binding.endCallButton.apply {
                    // The exit icon is set only when the room has a parent room id; otherwise the
                    // end-call icon is left as it is.
                    if (meetingRoomData.room.parentRoomId != null) {
                        setImageResource(R.drawable.ic_exit)
                    }
                    setOnClickListener { controlPanelListener?.onActionButtonClicked(button) }
                }
                RoomActionButton.CAMERA -> binding.cameraActivityStatusSwitchButton.apply {
                    setOnClickListener { controlPanelListener?.onActionButtonClicked(button) }
                }
                RoomActionButton.MICROPHONE -> binding.micActivityStatusSwitchButton.apply {
                    setOnClickListener { controlPanelListener?.onActionButtonClicked(button) }
                }
                RoomActionButton.REACTIONS -> binding.reactionsButton?.apply {
                    setOnClickListener { controlPanelListener?.onActionButtonClicked(button) }
                }
                RoomActionButton.CHAT -> binding.chatButton.apply {
                    setOnClickListener { controlPanelListener?.onActionButtonClicked(button) }
                }
                RoomActionButton.USERS -> binding.usersButton.apply {
                    setOnClickListener { controlPanelListener?.onActionButtonClicked(button) }
                }
                RoomActionButton.SCREEN_SHARING -> binding.screenSharingButton.apply {
                    setOnClickListener { controlPanelListener?.onActionButtonClicked(button) }
                }
                RoomActionButton.ROOM_RECORDING -> binding.roomRecordingButton.apply {
                    setOnClickListener { controlPanelListener?.onActionButtonClicked(button) }
                }
                RoomActionButton.ROOM_RECORDING_PAUSE -> binding.roomRecordingPauseButton.apply {
                    setOnClickListener { controlPanelListener?.onActionButtonClicked(button) }
                }
                RoomActionButton.AUDIO_OUTPUT -> binding.audioOutputControlButton.apply {
                    setOnClickListener { controlPanelListener?.onActionButtonClicked(button) }
                }
                RoomActionButton.SUPPORT -> binding.supportButton.apply {
                    setOnClickListener { controlPanelListener?.onActionButtonClicked(button) }
                }
                RoomActionButton.MORE -> binding.moreButton.apply {
                    setOnClickListener { controlPanelListener?.onActionButtonClicked(button) }
                }
            }
        }

    /**
     * MORE never appears in either list; only showControls adds it. Without self-in-grid
     * permission, camera, microphone, screen sharing and both recording buttons are left out, and
     * AUDIO_OUTPUT takes their place. In both lists REACTIONS is included only in portrait.
     */
    private fun getControlButtons(
        canShowSelfInGrid: Boolean, needShowChat: Boolean, needShowScreenSharing: Boolean, needShowRoomRecording: Boolean, needShowRoomRecordingPause: Boolean,
        needShowSupportButton: Boolean
    ): List<RoomActionButton> =
        if (canShowSelfInGrid) {
            listOfNotNull(
                RoomActionButton.END_CALL,
                RoomActionButton.CAMERA,
                RoomActionButton.MICROPHONE,
                if (!isLandscapeOrientation()) RoomActionButton.REACTIONS else null,
                if (needShowChat) RoomActionButton.CHAT else null,
                RoomActionButton.USERS,
                if (needShowScreenSharing) RoomActionButton.SCREEN_SHARING else null,
                if (needShowRoomRecording) RoomActionButton.ROOM_RECORDING else null,
                if (needShowRoomRecordingPause) RoomActionButton.ROOM_RECORDING_PAUSE else null,
                if (needShowSupportButton) RoomActionButton.SUPPORT else null
            )
        } else {
            listOfNotNull(
                RoomActionButton.END_CALL,
                RoomActionButton.AUDIO_OUTPUT,
                if (!isLandscapeOrientation()) RoomActionButton.REACTIONS else null,
                if (needShowChat) RoomActionButton.CHAT else null,
                RoomActionButton.USERS,
                if (needShowSupportButton) RoomActionButton.SUPPORT else null,
            )
        }

    /**
     * Refreshes every button view in the binding, including ones not placed on the bar this time.
     * This keeps their state current if a later showControls puts them on the bar.
     */
    private fun updateBottomControlPanel(meetingRoomData: MeetingRoomData) {
        updateCameraActivityStatus(meetingRoomData)
        updateMicActivityStatus(meetingRoomData)
        updateChatAvailabilityStatus(meetingRoomData)
        updateScreenSharingAvailabilityStatus(meetingRoomData)
        updateRoomRecordingAvailabilityStatus(meetingRoomData)
        updateRoomRecordingPauseAvailabilityStatus(meetingRoomData)
        updateCurrentAudioRouteUI(meetingRoomData)
        updateSupportButton()
    }

    private fun isLandscapeOrientation() = ResourcesUtils.isLandscapeOrientation()

    /**
     * The single callback for all bar buttons. The receiver tells them apart by the
     * RoomActionButton value.
     */
    interface MeetingRoomActionButtonListener {
        fun onActionButtonClicked(button: RoomActionButton)
    }

}

/**
 * Removes all children first so repeated calls do not stack duplicates. Re-adding a view that is
 * still attached would fail, because an Android view can have only one parent. Views that still
 * belong to another parent would also make addView throw.
 */
private fun ViewGroup.setViews(views: List<View>) {
    removeAllViews()
    views.forEach { view -> addView(view) }
}

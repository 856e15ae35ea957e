/*
 * Drives the meeting room's top bar from room data. It sets the room name, shows the recording
 * state and chooses which control button appears. Clicks on the camera switch, settings and room
 * name are forwarded to a listener that the caller sets after construction.
 */
package space.melnotia.app.ui.views.room

import android.view.View
import androidx.core.view.isVisible
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.record.RoomRecorderState
import space.melnotia.app.data.extensions.canShowSelfInGridOrDefault
import space.melnotia.app.databinding.MeetingRoomTopControlPanelViewBinding

class MeetingRoomTopControlPanel(private val binding: MeetingRoomTopControlPanelViewBinding) {
    /**
     * Clicks made while this is null are dropped.
     */
    var controlPanelListener: TopControlPanelListener? = null

    init {
        initListeners()
    }

    val view: View get() = binding.root

    fun setRoomName(roomName: String?) {
        binding.roomNameText.text = roomName
    }

    fun showRoomRecordingIndicator(meetingRoomData: MeetingRoomData) {
        val showRoomRecordOnImage = meetingRoomData.roomRecorderState == RoomRecorderState.RECORDING
        val showRoomRecordPauseImage = meetingRoomData.roomRecorderState == RoomRecorderState.PAUSED

        // RECORDING shows only the on image, PAUSED shows only the pause image, and any other
        // state hides both, so the two are never visible together.
        binding.roomRecordOnImage.isVisible = showRoomRecordOnImage
        binding.roomRecordPauseImage.isVisible = showRoomRecordPauseImage
    }

    fun showControls(meetingRoomData: MeetingRoomData) {
        val showSettingsControls = meetingRoomData.featurePermission.canShowSelfInGridOrDefault()
        // Exactly one of the two buttons is visible: settings when the permission check is true,
        // and the camera switch otherwise.
        val showSwitchControls = !showSettingsControls

        binding.settingsImage.isVisible = showSettingsControls
        binding.cameraSwitchImage.isVisible = showSwitchControls
    }

    private fun initListeners() {
        binding.cameraSwitchImage.setOnClickListener {
            controlPanelListener?.onCameraSwitchButtonClicked()
        }

        binding.settingsImage.setOnClickListener {
            controlPanelListener?.onSettingsButtonClicked()
        }

        binding.roomNameContainerView.setOnClickListener {
            controlPanelListener?.onRoomNameClicked()
        }
    }

    interface TopControlPanelListener {
        fun onCameraSwitchButtonClicked()
        fun onSettingsButtonClicked()
        fun onRoomNameClicked()
    }
}

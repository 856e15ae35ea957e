/*
 * Converts a RoomMenuData snapshot into list items for the room action menu, one per button that
 * yields display data. Each RoomActionButton is dispatched to a builder that picks title, icon,
 * colors and enabled state from the snapshot. All builders funnel into one helper that resolves
 * the string and colors through ResourcesUtils. A builder returning null removes that button from
 * the menu, which is how unlisted buttons and some recorder states are hidden.
 */
package space.melnotia.app.ui.list.generators.room

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import space.melnotia.app.R
import space.melnotia.app.data.entities.room.record.RoomRecorderState
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.SelectData
import space.melnotia.app.ui.data.entities.room.RoomActionButton
import space.melnotia.app.ui.data.entities.room.RoomMenuData
import space.melnotia.utils.resources.ResourcesUtils

class RoomMenuListItemGenerator {
    
    /**
     * The result follows the order of data.buttons, and an empty button list gives an empty menu.
     */
    fun generateMenuListItems(data: RoomMenuData): List<ListItem> =
        data.buttons.mapNotNull { generateMenuListItem(it, data) }
    
    private fun generateMenuListItem(button: RoomActionButton, data: RoomMenuData): ListItem? {
        val selectData = getMenuItemSelectData(button, data) ?: return null
        // The item id is the enum constant name, so the same button listed twice gives two items
        // with equal ids.
        return ListItem(data = selectData, id = button.name)
    }
    
    private fun getMenuItemSelectData(button: RoomActionButton, data: RoomMenuData): SelectData? =
        when (button) {
            RoomActionButton.AUDIO_OUTPUT -> getAudioOutputMenuItemSelectData(data)
            RoomActionButton.CAMERA -> getCameraMenuItemSelectData(data)
            RoomActionButton.CHAT -> getChatMenuItemSelectData(data)
            RoomActionButton.END_CALL -> getEndCallMenuItemSelectData(data)
            RoomActionButton.MICROPHONE -> getMicrophoneMenuItemSelectData(data)
            RoomActionButton.REACTIONS -> getReactionsMenuItemSelectData()
            RoomActionButton.USERS -> getUsersMenuItemSelectData()
            RoomActionButton.SCREEN_SHARING -> getScreenSharingMenuItemSelectData(data)
            RoomActionButton.ROOM_RECORDING -> getRoomRecordingMenuItemSelectData(data)
            RoomActionButton.SUPPORT -> getSupportItemSelectData()
            RoomActionButton.ROOM_RECORDING_PAUSE -> getRoomRecordingPauseMenuItemSelectData(data)
            else -> null
        }
    
    private fun getEndCallMenuItemSelectData(data: RoomMenuData): SelectData =
        if (data.isBreakoutRoom) {
            getMenuItemSelectData(
                titleRes = R.string.title_exit_to_main_room,
                iconRes = R.drawable.ic_exit,
                iconColorRes = R.color.red
            )
        } else {
            getMenuItemSelectData(
                titleRes = R.string.title_exit,
                iconRes = R.drawable.ic_call_end,
                iconColorRes = R.color.red_00
            )
        }
    
    /**
     * The icon mirrors whether the camera is on, while isEnabled follows the permission to change
     * it, so a camera that is on can still be shown disabled.
     */
    private fun getCameraMenuItemSelectData(data: RoomMenuData) =
        getMenuItemSelectData(
            titleRes = R.string.title_camera,
            iconRes = if (data.isCameraOn) R.drawable.ic_camera_on_black else R.drawable.ic_camera_off_black,
            isEnabled = data.canChangeCameraActivity
        )
    
    /**
     * Follows the camera item's pattern: the icon comes from isMicOn and the enabled state from
     * canChangeMicActivity.
     */
    private fun getMicrophoneMenuItemSelectData(data: RoomMenuData) =
        getMenuItemSelectData(
            titleRes = R.string.title_microphone,
            iconRes = if (data.isMicOn) R.drawable.ic_mic_on_black else R.drawable.ic_mic_off_black,
            isEnabled = data.canChangeMicActivity
        )
    
    private fun getReactionsMenuItemSelectData() =
        getMenuItemSelectData(
            titleRes = R.string.title_reactions,
            iconRes = R.drawable.ic_reactions
        )
    
    /**
     * When chat is unavailable the item is greyed out through isEnabled rather than removed.
     */
    private fun getChatMenuItemSelectData(data: RoomMenuData) =
        getMenuItemSelectData(
            titleRes = R.string.title_chat,
            iconRes = R.drawable.ic_chat,
            isEnabled = data.isChatAvailable
        )
    
    private fun getUsersMenuItemSelectData() =
        getMenuItemSelectData(
            titleRes = R.string.title_users,
            iconRes = R.drawable.ic_users
        )
    
    private fun getScreenSharingMenuItemSelectData(data: RoomMenuData): SelectData =
        if (data.isScreenSharingOn) {
            getMenuItemSelectData(
                titleRes = R.string.title_end_screen_sharing,
                titleColorRes = R.color.red_fc2f2f,
                iconRes = R.drawable.ic_close_mini,
                iconColorRes = R.color.red_fc2f2f,
                isEnabled = data.isScreenSharingAvailable
            )
        } else {
            getMenuItemSelectData(
                titleRes = R.string.title_start_screen_sharing,
                iconRes = R.drawable.ic_screen_share,
                isEnabled = data.isScreenSharingAvailable
            )
        }
    
    /**
     * A null recorder state makes this null, so the recording item is left out of the menu.
     */
    private fun getRoomRecordingMenuItemSelectData(data: RoomMenuData) =
        data.roomRecorderState?.let { roomRecorderState ->
            when(roomRecorderState) {
                // Shows the start action but disabled, so the button stays visible while recording
                // cannot begin.
                RoomRecorderState.NOT_READY -> {
                    getMenuItemSelectData(
                        titleRes = R.string.title_start_recording,
                        iconRes = R.drawable.ic_record_on,
                        iconColorRes = R.color.bg_bottom_control_panel_button_on,
                        isEnabled = false,
                    )                    
                }
                RoomRecorderState.READY -> {
                    getMenuItemSelectData(
                        titleRes = R.string.title_start_recording,
                        iconRes = R.drawable.ic_record_on,
                        iconColorRes = R.color.bg_bottom_control_panel_button_on,
                    )
                }
                // Recording and paused both offer stop; pausing and resuming go through the
                // separate ROOM_RECORDING_PAUSE item.
                RoomRecorderState.RECORDING,
                RoomRecorderState.PAUSED -> {                            
                    getMenuItemSelectData(
                        titleRes = R.string.title_stop_recording,
                        titleColorRes = R.color.red_fc2f2f,
                        iconRes = R.drawable.ic_record_stop,
                        iconColorRes = R.color.red_fc2f2f
                    )
                }
            }
        }
    
    private fun getRoomRecordingPauseMenuItemSelectData(data: RoomMenuData) =
        data.roomRecorderState?.let { roomRecorderState ->
            when(roomRecorderState) {
                // The pause item exists only while recording or paused, so here it is omitted.
                RoomRecorderState.NOT_READY -> null
                RoomRecorderState.READY -> null
                RoomRecorderState.RECORDING -> {                            
                    getMenuItemSelectData(
                        titleRes = R.string.title_pause_recording,
                        iconRes = R.drawable.ic_record_pause
                    )
                }
                // While paused, the same item offers resume and reuses the record-on icon.
                RoomRecorderState.PAUSED -> {
                    getMenuItemSelectData(
                        titleRes = R.string.title_resume_recording,
                        iconRes = R.drawable.ic_record_on
                    )
                }
            }
        }
    
    /**
     * The icon is taken from data.audioRouteSettings rather than a fixed drawable, while the title
     * stays constant.
     */
    private fun getAudioOutputMenuItemSelectData(data: RoomMenuData) =
        getMenuItemSelectData(
            titleRes = R.string.title_sound,
            iconRes = data.audioRouteSettings.iconResourceId
        )
    
    private fun getSupportItemSelectData() =
        getMenuItemSelectData(
            titleRes = R.string.description_need_help_link,
            iconRes = R.drawable.ic_question
        )
    
    /**
     * Titles and colors are resolved to values when the item is built, while the icon stays a
     * resource id. Unspecified colors default to black_01, and items are enabled unless told
     * otherwise. Because titleColorRes has a default but comes before iconRes, callers pass
     * arguments by name.
     */
    private fun getMenuItemSelectData(
        @StringRes titleRes: Int,
        @ColorRes titleColorRes: Int = R.color.black_01,
        @DrawableRes iconRes: Int,
        @ColorRes iconColorRes: Int = R.color.black_01,
        isEnabled: Boolean = true
    ) = SelectData(
        title = ResourcesUtils.getString(titleRes),
        titleColor = ResourcesUtils.getColor(titleColorRes),
        iconRes = iconRes,
        iconColor = ResourcesUtils.getColor(iconColorRes),
        isEnabled = isEnabled
    )
}

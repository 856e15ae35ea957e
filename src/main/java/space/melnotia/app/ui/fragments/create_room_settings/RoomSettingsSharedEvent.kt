/*
 * Lists, as a closed set, the events the room settings screen can share. The toggle events are
 * payload-free objects, so they say only which setting changed and not its new value. The
 * input-field and room-name events carry the changed option or text.
 */
package space.melnotia.app.ui.fragments.create_room_settings

import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption

sealed interface RoomSettingsSharedEvent {
    data object AutoRecordChanged : RoomSettingsSharedEvent
    data object MicrophonePublishingChanged : RoomSettingsSharedEvent
    data object CameraPublishingChanged : RoomSettingsSharedEvent
    data object ScreenSharingAllowingChanged : RoomSettingsSharedEvent
    data object HandRaisingChanged : RoomSettingsSharedEvent
    data object ChatAllowingChanged : RoomSettingsSharedEvent
    data object WaitingRoomChanged : RoomSettingsSharedEvent
    data object SelfRenamingChanged : RoomSettingsSharedEvent

    data object SettingClosed : RoomSettingsSharedEvent
    /**
     * The require and enable events both carry a whole RoomInputFormSettingsOption, so a handler
     * can tell them apart only by event type.
     */
    data class InputFieldRequireChanged(val option: RoomInputFormSettingsOption) : RoomSettingsSharedEvent
    data class InputFieldEnableChanged(val option: RoomInputFormSettingsOption) : RoomSettingsSharedEvent
    data class RoomNameChanged(val roomName: String) : RoomSettingsSharedEvent
}

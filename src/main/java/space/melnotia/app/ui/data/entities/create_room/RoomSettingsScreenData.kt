/*
 * Immutable room settings screen state: the loaded room, its editable field set, which optional
 * features are available, and the flags for each input form option.
 */
package space.melnotia.app.ui.data.entities.create_room

import space.melnotia.app.data.entities.room.RoomInfo
import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption
import space.melnotia.app.ui.fields.field_sets.room_settings.RoomSettingsFieldSet

/**
 * A null selectedRoomSetting means no section is chosen. initialRoomName is kept separately from
 * the field set, and inputFieldOptions holds each option at most once, since it is a map key.
 */
data class RoomSettingsScreenData(
    val roomInfo: RoomInfo,
    val fieldSet: RoomSettingsFieldSet,
    val initialRoomName: String,
    val selectedRoomSetting: RoomSetting? = null,
    val canContinue: Boolean = false,
    val isAutoRoomRecordingAvailable: Boolean,
    val isChatAvailable: Boolean,
    val isWaitingRoomAvailable: Boolean,
    val inputFieldOptions: Map<RoomInputFormSettingsOption, InputFieldData>
)

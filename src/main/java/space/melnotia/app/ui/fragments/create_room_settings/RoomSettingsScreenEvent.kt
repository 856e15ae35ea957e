/*
 * One-off events for the room settings screen. The interface is sealed, so a when over these
 * events can be exhaustive. ShowError requires a message, while both close events allow null,
 * which the handler must cope with.
 */
package space.melnotia.app.ui.fragments.create_room_settings

sealed interface RoomSettingsScreenEvent {
    data object ShowRoomCreated : RoomSettingsScreenEvent
    data object ShowRoomSaving : RoomSettingsScreenEvent
    data object ShowRoomRemoved : RoomSettingsScreenEvent
    data object ShowSelectedSetting : RoomSettingsScreenEvent
    data class ShowError(val message: String) : RoomSettingsScreenEvent
    data object ShowDeleteRoomConfirmation : RoomSettingsScreenEvent
    data class CloseWithRoomLoadError(val message: String?) : RoomSettingsScreenEvent
    data class CloseWithRoomJoinSettingsError(val message: String?) : RoomSettingsScreenEvent
}

/*
 * Describes the room settings screen as a closed set of states, so an exhaustive `when` over it
 * must handle every case. Each state but Initial wraps the same RoomSettingsScreenData type.
 */
package space.melnotia.app.ui.fragments.create_room_settings

import space.melnotia.app.ui.data.entities.create_room.RoomSettingsScreenData

sealed interface RoomSettingsScreenState {
    /**
     * Initial is the only state that carries no screen data.
     */
    data object Initial : RoomSettingsScreenState


    data class LoadingRoom(
        val data: RoomSettingsScreenData,
    ) : RoomSettingsScreenState

    data class CreateRoom(
        val data: RoomSettingsScreenData,
    ) : RoomSettingsScreenState

    data class CreatingRoom(
        val data: RoomSettingsScreenData,
    ) : RoomSettingsScreenState

    data class EditRoom(
        val data: RoomSettingsScreenData,
    ) : RoomSettingsScreenState

    data class EditingRoom(
        val data: RoomSettingsScreenData,
    ) : RoomSettingsScreenState


    data class RemovingRoom(
        val data: RoomSettingsScreenData
    ) : RoomSettingsScreenState
}

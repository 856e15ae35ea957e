/*
 * Defines the one-time event that tells the create-room screen to open room settings.
 */
package space.melnotia.app.ui.fragments.create_room

import space.melnotia.app.ui.data.entities.room_settings.RoomSettingsData

sealed interface CreateRoomScreenEvent {
    data class ShowRoomSettings(val data: RoomSettingsData) : CreateRoomScreenEvent
}

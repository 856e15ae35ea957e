/*
 * Events for the media settings screen: ShowRoom carries RoomEntranceNavigationData, and
 * ShowPermissionsRequest carries nothing.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

sealed interface MediaSettingsScreenEvent {

    data class ShowRoom(
        val roomEntranceNavigationData: RoomEntranceNavigationData
    ) : MediaSettingsScreenEvent

    data object ShowPermissionsRequest : MediaSettingsScreenEvent
}

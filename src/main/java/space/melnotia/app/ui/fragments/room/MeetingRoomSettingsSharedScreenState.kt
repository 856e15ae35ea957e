/*
 * State of the shared settings: Initial until data arrives, then Success holding the current
 * MeetingRoomSettingsSharedData snapshot.
 */
package space.melnotia.app.ui.fragments.room

import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomSettingsSharedData

sealed interface MeetingRoomSettingsSharedScreenState {

  object Initial : MeetingRoomSettingsSharedScreenState

  data class Success(val data: MeetingRoomSettingsSharedData) :
    MeetingRoomSettingsSharedScreenState
}

/*
 * Two states for the audio settings screen: Initial before any route data arrives, then Success
 * holding the latest screen data.
 */
package space.melnotia.app.ui.fragments.room.settings.audio

import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomAudioSettingsScreenData

interface MeetingRoomAudioSettingsScreenState {
    object Initial : MeetingRoomAudioSettingsScreenState

    data class Success(val data: MeetingRoomAudioSettingsScreenData) : MeetingRoomAudioSettingsScreenState
}

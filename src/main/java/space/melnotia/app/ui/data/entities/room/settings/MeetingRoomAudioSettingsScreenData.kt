/*
 * Holds the audio routes for the settings screen and the selected one, which may be null.
 */
package space.melnotia.app.ui.data.entities.room.settings

import space.melnotia.sdk.media.audio.AudioRoute

data class MeetingRoomAudioSettingsScreenData(
    val audioRoutes: List<AudioRoute> = emptyList(),
    val selectedAudioRoute: AudioRoute? = null
)

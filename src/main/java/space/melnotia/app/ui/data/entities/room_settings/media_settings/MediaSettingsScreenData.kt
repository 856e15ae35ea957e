/*
 * Holds the media settings screen's state: the room, space and user, the audio and video on/off
 * flags, the video source, an audio level as a percent, and the waiting-room flag. Every field has
 * a default.
 */
package space.melnotia.app.ui.data.entities.room_settings.media_settings

import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.user.User
import space.melnotia.sdk.media.video.VideoSource

data class MediaSettingsScreenData(
    val room: Room? = null,
    val space: Space? = null,
    val roomUser: User? = null,
    val isAudioEnabled: Boolean = false,
    val isVideoEnabled: Boolean = false,
    val videoSource: VideoSource? = null,
    val audioLevelPercent: Int = 0,
    val isWaitingRoomOn: Boolean = false
)

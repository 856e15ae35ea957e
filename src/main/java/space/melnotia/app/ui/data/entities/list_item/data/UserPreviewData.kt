/*
 * Bundles a user and video source, both nullable, with audio, video and volume state for a
 * preview.
 */
package space.melnotia.app.ui.data.entities.list_item.data

import space.melnotia.app.data.entities.user.User
import space.melnotia.sdk.media.video.VideoSource

data class UserPreviewData(
    val roomUser: User?,
    val isAudioEnabled: Boolean,
    val isVideoEnabled: Boolean,
    val videoSource: VideoSource?,
    val volumeLevel: Int
)

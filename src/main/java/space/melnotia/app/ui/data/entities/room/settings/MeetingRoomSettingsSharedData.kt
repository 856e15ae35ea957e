/*
 * Carries camera state for room settings; by default the position is null and both flags are
 * false.
 */
package space.melnotia.app.ui.data.entities.room.settings

import space.melnotia.sdk.media.video.CameraPosition

data class MeetingRoomSettingsSharedData(
    val currentCameraPosition: CameraPosition? = null,
    val isCameraEnabled: Boolean = false,
    val isCameraOn: Boolean = false
)

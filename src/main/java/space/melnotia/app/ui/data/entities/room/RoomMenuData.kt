/*
 * Parcelable snapshot of a room menu's action buttons, camera and mic states with whether each may
 * change, chat, screen-sharing, recording and audio-route settings.
 */
package space.melnotia.app.ui.data.entities.room

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import space.melnotia.app.data.entities.room.record.RoomRecorderState

@Parcelize
data class RoomMenuData(
    val buttons: List<RoomActionButton>,
    val isBreakoutRoom: Boolean,
    val isCameraOn: Boolean,
    val canChangeCameraActivity: Boolean,
    val isMicOn: Boolean,
    val canChangeMicActivity: Boolean,
    val isChatAvailable: Boolean,
    val isScreenSharingAvailable: Boolean,
    val isScreenSharingOn: Boolean,
    val roomRecorderState: RoomRecorderState?,
    val audioRouteSettings: AudioRouteSettings
) : Parcelable

/*
 * Request body holding a room's name, type, waiting-room audience and permission flags, with field
 * names mapped for Gson.
 */
package space.melnotia.app.data.network.entities.request

import com.google.gson.annotations.SerializedName
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.room.WaitingRoomAudience

/**
 * Every field defaults to null, so a caller can build one naming only the settings it fills in;
 * isAutoRoomRecordingAllowed is written under the key isAutoRecordingAllowed.
 */
data class RoomRequestData(
	val name: String? = null,
	val type: RoomType? = null,
	val waitingRoomAudience: WaitingRoomAudience? = null,
	@SerializedName(value = "isAutoRecordingAllowed")
	val isAutoRoomRecordingAllowed: Boolean? = null,
	val isChatAllowed: Boolean? = null,
	val isMicrophonePublishingAllowed: Boolean? = null,
	val isScreenMediaPublishingAllowed: Boolean? = null,
	val isCameraPublishingAllowed: Boolean? = null,
	val isSelfRenamingAllowed: Boolean? = null,
	val isHandRaisingAllowed: Boolean? = null
)

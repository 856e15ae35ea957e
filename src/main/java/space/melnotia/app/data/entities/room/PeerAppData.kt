/*
 * Holds one peer's room state as parsed by Gson. Every property is nullable, so a key missing from
 * the JSON leaves that property null.
 */
package space.melnotia.app.data.entities.room

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName annotations read the JSON keys isChangeNameInCall, image, handRaisedAt and
 * roleInRoom into these differently named properties.
 */
data class PeerAppData (
    val roomId: String?,
    val spaceId: String?,
    val userId: String?,
    val parentPeerId: String?,
    val name: String?,
    val originalName: String?,
    @SerializedName("isChangeNameInCall")
    val isNameChangedInCall: Boolean?,
    @SerializedName("image")
    val avatarUrl: String?,
    val isVideoStreamingAllowed: Boolean?,
    val isAudioStreamingAllowed: Boolean?,
    val isHandRaised: Boolean?,
    @SerializedName("handRaisedAt")
    val handRaisedTimeInMillis: Long?,
    val isModerator: Boolean?,
    val isOutOfScreen: Boolean?,
    val joinApproval: JoinApproval?,
    @SerializedName("roleInRoom")
    val roomRole: RoomRole?,
)

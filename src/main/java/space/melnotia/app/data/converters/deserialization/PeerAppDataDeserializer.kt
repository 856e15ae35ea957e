/*
 * Builds a peer's app data from a room payload and reads every field as optional. Each key goes
 * through the base readers, so an absent or wrongly typed value becomes null rather than failing.
 * The join approval and room role are read as text and handed to the companion valueOf of their
 * types.
 */
package space.melnotia.app.data.converters.deserialization

import org.json.JSONObject
import space.melnotia.app.data.entities.room.JoinApproval
import space.melnotia.app.data.entities.room.PeerAppData
import space.melnotia.app.data.entities.room.RoomRole

internal class PeerAppDataDeserializer : JsonDeserializer<PeerAppData>() {

    override fun deserialize(jsonObject: JSONObject): PeerAppData {
        val joinApproval = jsonObject.getStringOrNull(KEY_JOIN_APPROVAL)
        val roleInRoom = jsonObject.getStringOrNull(KEY_ROLE_IN_ROOM)
        // The two bare nulls are positional arguments. Kotlin allows them after named arguments
        // only because they sit in their own ninth and tenth parameter slots, so reordering the
        // named arguments before them breaks compilation.
        return PeerAppData(
            roomId = jsonObject.getStringOrNull(KEY_ROOM_ID),
            spaceId = jsonObject.getStringOrNull(KEY_SPACE_ID),
            userId = jsonObject.getStringOrNull(KEY_USER_ID),
            parentPeerId = jsonObject.getStringOrNull(KEY_PARENT_PEER_ID),
            name = jsonObject.getStringOrNull(KEY_NAME),
            originalName = jsonObject.getStringOrNull(KEY_ORIGINAL_NAME),
            isNameChangedInCall = jsonObject.getBooleanOrNull(KEY_IS_CHANGE_NAME_IN_CALL),
            avatarUrl = jsonObject.getStringOrNull(KEY_IMAGE),
            null,
            null,
            isHandRaised = jsonObject.getBooleanOrNull(KEY_IS_HAND_RAISED),
            handRaisedTimeInMillis = jsonObject.getLongOrNull(KEY_HAND_RAISED_AT),
            isModerator = jsonObject.getBooleanOrNull(KEY_IS_MODERATOR),
            isOutOfScreen = jsonObject.getBooleanOrNull(KEY_IS_OUT_OF_SCREEN),
            joinApproval = getJoinApprovalStatus(joinApproval),
            roomRole = getRoomRole(roleInRoom),
        )
    }

    /**
     * The raw string, possibly null, is passed on unchanged, and JoinApproval.Companion.valueOf
     * decides how null or unknown text maps.
     */
    private fun getJoinApprovalStatus(joinApproval: String?): JoinApproval? {
        return JoinApproval.Companion.valueOf(joinApproval)
    }

    /**
     * Follows the same pattern as join approval and delegates to RoomRole's companion.
     */
    private fun getRoomRole(roleInRoom: String?): RoomRole? {
        return RoomRole.Companion.valueOf(roleInRoom)
    }

    companion object {
        private const val KEY_ROOM_ID = "roomId"
        private const val KEY_SPACE_ID = "spaceId"
        private const val KEY_USER_ID = "userId"
        private const val KEY_PARENT_PEER_ID = "parentPeerId"
        private const val KEY_NAME = "name"
        private const val KEY_ORIGINAL_NAME = "originalName"
        private const val KEY_IS_CHANGE_NAME_IN_CALL = "isChangeNameInCall"
        private const val KEY_IMAGE = "image"
        private const val KEY_IS_HAND_RAISED = "isHandRaised"
        private const val KEY_HAND_RAISED_AT = "handRaisedAt"
        private const val KEY_IS_MODERATOR = "isModerator"
        private const val KEY_IS_OUT_OF_SCREEN = "isOutOfScreen"
        private const val KEY_JOIN_APPROVAL = "joinApproval"
        private const val KEY_ROLE_IN_ROOM = "roleInRoom"
    }
}

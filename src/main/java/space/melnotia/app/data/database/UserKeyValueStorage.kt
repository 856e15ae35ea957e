/*
 * Key-value store for user-related state in the "LIVE_DIGITAL_USER" preferences. It holds the
 * current user, the room user and the default room as Gson JSON. It also holds the external user
 * id, the authorization type as its string value, a sign-in flag, the last visited space and call
 * ids, and a rejoin count.
 */
package space.melnotia.app.data.database

import com.google.gson.Gson

import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.entities.user.UserAuthorizationType
import space.melnotia.extensions.SharedPreferencesStorage

object UserKeyValueStorage {

    private const val USER = "user"

    private const val ROOM_USER = "roomUser"

    private const val EXTERNAL_USER_ID = "externalUserId"

    private const val USER_AUTHORIZATION_TYPE = "userAuthorizationType"

    /**
     * The stored key is "isUserSignInHappened", not the constant's name. Changing this string
     * would leave values written under the old key unread.
     */
    private const val IS_USER_AUTHORIZE_AS_REGULAR_HAPPENED = "isUserSignInHappened"

    private const val LAST_VISITED_SPACE_ID = "lastVisitedSpaceId"

    private const val LAST_PARTICIPATED_CALL_ID = "lastParticipatedCallId"

    private const val LAST_CALL_REJOIN_COUNT = "lastCallRejoinCount"

    private const val DEFAULT_ROOM = "defaultRoom"

    private val storage = SharedPreferencesStorage("LIVE_DIGITAL_USER")

    /**
     * Null removes the field instead of writing JSON "null".
     */
    fun saveUser(user: User?) {
        if (user == null) {
            storage.removeField(USER)
        } else {
            val userJson = Gson().toJson(user)
            storage.setValue(USER, userJson)
        }
    }

    fun getUser(): User? {
        val userJson = storage.getStringValue(USER)
        // Gson.fromJson returns null for null text, so a missing user comes back as null.
        return Gson().fromJson(userJson, User::class.java)
    }

    fun saveRoomUser(user: User?) {
        if (user == null) {
            storage.removeField(ROOM_USER)
        } else {
            val userJson = Gson().toJson(user)
            storage.setValue(ROOM_USER, userJson)
        }
    }

    /**
     * Works like getUser, but on the separate ROOM_USER key, so both users can be stored at once.
     */
    fun getRoomUser(): User? {
        val userJson = storage.getStringValue(ROOM_USER)
        return Gson().fromJson(userJson, User::class.java)
    }

    fun saveExternalUserId(externalUserId: String?) = storage.setValue(EXTERNAL_USER_ID, externalUserId)

    fun getExternalUserId(): String? = storage.getStringValue(EXTERNAL_USER_ID)

    fun saveUserAuthorizationType(authorizationType: UserAuthorizationType) {
        storage.setValue(USER_AUTHORIZATION_TYPE, authorizationType.getValue())
    }

    /**
     * The type is stored as its getValue() string. A value that
     * UserAuthorizationType.Companion.valueOf cannot map, or a missing one, falls back to
     * NOT_AUTHORIZED.
     */
    fun getUserAuthorizationType(): UserAuthorizationType {
        val value = storage.getStringValue(USER_AUTHORIZATION_TYPE)
        return UserAuthorizationType.Companion.valueOf(value) ?: UserAuthorizationType.NOT_AUTHORIZED
    }

    fun saveIsUserAuthorizeAsRegularHappened(value: Boolean) {
        storage.setValue(IS_USER_AUTHORIZE_AS_REGULAR_HAPPENED, value)
    }

    fun getIsUserAuthorizeAsRegularHappened(): Boolean = storage.getBooleanValue(IS_USER_AUTHORIZE_AS_REGULAR_HAPPENED)

    fun getLastVisitedSpaceId(): String? = storage.getStringValue(LAST_VISITED_SPACE_ID)

    fun saveLastVisitedSpaceId(spaceId: String?) = storage.setValue(LAST_VISITED_SPACE_ID, spaceId)

    fun getLastParticipatedCallId(): String? = storage.getStringValue(LAST_PARTICIPATED_CALL_ID)

    fun saveLastParticipatedCallId(callId: String) = storage.setValue(LAST_PARTICIPATED_CALL_ID, callId)

    /**
     * Nullable Int, which lets callers tell "never saved" apart from a zero count.
     */
    fun getLastCallRejoinCount(): Int? = storage.getIntValue(LAST_CALL_REJOIN_COUNT)

    fun saveLastCallRejoinCount(reloadCount: Int) = storage.setValue(LAST_CALL_REJOIN_COUNT, reloadCount)

    /**
     * Like getPermissions elsewhere, this returns null before Gson when no room is stored.
     */
    fun getDefaultRoom(): Room? {
        val value = storage.getStringValue(DEFAULT_ROOM) ?: return null
        return Gson().fromJson(value, Room::class.java)
    }

    /**
     * A null room removes the stored default. A non-null room overwrites it with its Gson JSON.
     */
    fun saveDefaultRoom(room: Room?) {
        if (room == null) {
            storage.removeField(DEFAULT_ROOM)
        } else {
            val roomJson = Gson().toJson(room)
            storage.setValue(DEFAULT_ROOM, roomJson)
        }
    }
}

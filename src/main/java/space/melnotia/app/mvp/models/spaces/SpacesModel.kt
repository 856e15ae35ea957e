/*
 * Declares the contract the presentation layer uses for spaces and rooms: remembering the last
 * visited space, listing, fetching and creating spaces, managing rooms, joining them and building
 * links. Older operations report through nested callback interfaces, while newer ones are suspend
 * functions returning ExecutionResult. Some callback methods are marked deprecated in favor of
 * suspend counterparts, so both styles exist side by side and an implementation has to serve each
 * of them.
 */
package space.melnotia.app.mvp.models.spaces

import space.melnotia.app.data.entities.DefaultRoomResponse
import space.melnotia.app.data.entities.room.Participant
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomErrors
import space.melnotia.app.data.entities.room.RoomInfo
import space.melnotia.app.data.entities.room.RoomTicket
import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.space.SpaceErrors
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.base.BaseCallback
import space.melnotia.app.mvp.models.base.SimpleCallback
import space.melnotia.app.mvp.models.base.SuccessCallback
import space.melnotia.app.ui.data.entities.create_room.InputFieldData

interface SpacesModel {

    fun saveLastVisitedSpaceId(spaceId: String)

    /**
     * The id arrives through a SuccessCallback typed String?, so a null value reaches the caller
     * when no id is available, and callers must handle that case.
     */
    fun getLastVisitedSpaceId(callback: GetSpaceIdCallback)

    fun getUserSpaces(callback: GetUserSpacesCallback)

    /**
     * This overload and the suspend getSpace below share a name; Kotlin tells them apart by the
     * callback parameter and the suspend modifier.
     */
    @Deprecated("Use suspend method")
    fun getSpace(spaceId: String, callback: GetSpaceCallback)

    suspend fun getSpace(spaceId: String): ExecutionResult<Space>

    suspend fun getDefaultLessonRoom(): ExecutionResult<DefaultRoomResponse>

    fun createSpace(spaceName: String, callback: CreateSpaceCallback)

    @Deprecated("use suspend fun from repository")
    fun getSpaceRooms(spaceId: String, callback: GetSpaceRoomsCallback)

    suspend fun getRoomByAlias(alias: String): ExecutionResult<Room>

    suspend fun getRoomSettings(alias: String): ExecutionResult<Room>

    suspend fun getRoomById(spaceId: String, roomId: String): ExecutionResult<Room>

    suspend fun createRoom(roomInfo: RoomInfo): ExecutionResult<Room>

    suspend fun updateRoom(roomInfo: RoomInfo): ExecutionResult<Unit>

    /**
     * The fields map pairs each join-form setting option with the input data entered for it, and
     * the updated room comes back in the result.
     */
    suspend fun updateRoomJoinSettings(spaceId: String, roomId: String, fields: Map<RoomInputFormSettingsOption, InputFieldData>): ExecutionResult<Room>

    suspend fun deleteRoom(spaceId: String, roomId: String): ExecutionResult<Unit>

    /**
     * Failure here is split across two methods, onError inherited from SimpleCallback and
     * onFailure declared below, and the implementation chooses which one a given error goes to.
     */
    fun joinRoom(room: Room, ticket: RoomTicket, participant: Participant, callback: JoinRoomCallback)

    fun getRoomInvitationLink(room: Room, callback: GetRoomInvitationLinkCallback)

    suspend fun getMobileProfileLink(spaceId: String, token: String): ExecutionResult<String>

    interface GetSpaceIdCallback: SuccessCallback<String?>

    interface GetUserSpacesCallback: BaseCallback<List<Space>>

    interface GetSpaceCallback: BaseCallback<Space>

    /**
     * Besides the message, onError carries a per-field errors object, so a failed request can
     * report which input the server rejected.
     */
    interface CreateSpaceCallback {
        fun onSuccess()

        fun onError(error: String, spaceErrors: SpaceErrors)
    }

    interface UpdateRoomInfoCallback {
        fun onSuccess()

        fun onError(error: String, roomErrors: RoomErrors)
    }

    interface CreateRoomCallback {
        fun onSuccess(room: Room)

        fun onError(error: String, roomErrors: RoomErrors)
    }

    interface GetSpaceRoomsCallback: BaseCallback<List<Room>>

    interface JoinRoomCallback: SimpleCallback {
        fun onFailure(error: String)
    }

    interface GetRoomInvitationLinkCallback: SuccessCallback<String>
}

/*
 * Implements SpacesModel on top of two back ends: callback methods call ApiGateway with an
 * anonymous ApiCallback that turns the network response into a call on the model's callback, while
 * suspend methods forward to SpacesRepository and return its result as the declared
 * ExecutionResult type. The last visited space id is read and written synchronously through
 * UserKeyValueStorage. Listing rooms runs two requests in sequence, first the rooms and then
 * participant counts, which are written onto the Room objects before the list is delivered. Both
 * link methods build their URLs locally without any request.
 */
package space.melnotia.app.mvp.models.spaces

import android.net.Uri
import space.melnotia.app.R
import space.melnotia.app.data.database.UserKeyValueStorage
import space.melnotia.app.data.entities.DefaultRoomResponse
import space.melnotia.app.data.entities.room.Participant
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomInfo
import space.melnotia.app.data.entities.room.RoomTicket
import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.space.SpaceErrors
import space.melnotia.app.data.network.ApiGateway
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.network.constants.HttpCode
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.data.network.entities.response.spaces.SpaceCreationResponse
import space.melnotia.app.data.network.entities.response.spaces.SpaceParticipantCountResponse
import space.melnotia.app.data.network.entities.response.spaces.SpaceRoomsResponse
import space.melnotia.app.data.network.entities.response.spaces.SpacesResponse
import space.melnotia.app.data.repositories.space.SpacesRepository
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.ui.data.entities.create_room.InputFieldData
import space.melnotia.app.utils.CarrotQuestManager
import space.melnotia.utils.resources.ResourcesUtils

class SpacesModelProd(
    private val spacesRepository: SpacesRepository,
    private val apiGateway: ApiGateway
): SpacesModel {

    override fun saveLastVisitedSpaceId(spaceId: String) {
        UserKeyValueStorage.saveLastVisitedSpaceId(spaceId)
    }

    /**
     * The callback runs before this method returns, not on a later turn.
     */
    override fun getLastVisitedSpaceId(callback: SpacesModel.GetSpaceIdCallback) {
        callback.onSuccess(UserKeyValueStorage.getLastVisitedSpaceId())
    }

    override fun getUserSpaces(callback: SpacesModel.GetUserSpacesCallback) {
        apiGateway.getUserSpaces(object : ApiCallback<SpacesResponse>() {
            override fun onSuccess(data: SpacesResponse?) {
                // A success with no body is delivered as an empty list, so callers never receive
                // null here.
                val spaces = data?.items ?: listOf()
                callback.onSuccess(spaces)
            }

            override fun onError(errorResponse: ApiErrorResponse) {
                callback.onError(errorResponse.message)
            }
        })
    }

    override fun getSpace(spaceId: String, callback: SpacesModel.GetSpaceCallback) {
        apiGateway.getSpace(spaceId, object : ApiCallback<Space>() {
            override fun onSuccess(data: Space?) {
                // The role is passed on even when it is null, and this happens before the caller's
                // callback is invoked.
                CarrotQuestManager.updateSpaceRole(data?.role)
                callback.onSuccess(data!!)
            }

            override fun onError(errorResponse: ApiErrorResponse) {
                // Only a forbidden response is replaced by the localized unavailable-space text;
                // any other code, including a missing one, passes the server's message through
                // unchanged.
                val message = if (errorResponse.responseCode == HttpCode.FORBIDDEN) {

                    ResourcesUtils.getString(R.string.error_unavailable_space)
                } else {
                    errorResponse.message
                }
                callback.onError(message)
            }
        })
    }

    override fun createSpace(spaceName: String, callback: SpacesModel.CreateSpaceCallback) {
        apiGateway.createSpace(spaceName, object : ApiCallback<SpaceCreationResponse>() {
            override fun onSuccess(data: SpaceCreationResponse?) {
                callback.onSuccess()
            }

            override fun onError(errorResponse: ApiErrorResponse) {
                // Only the server's error under the "name" key goes into SpaceErrors; errors for
                // other keys are left out, though the general message is still passed along.
                val errors = SpaceErrors(nameError = errorResponse.errors["name"])
                callback.onError(errorResponse.message, errors)
            }
        })
    }

    @Deprecated("use suspend fun from repository")
    override fun getSpaceRooms(spaceId: String, callback: SpacesModel.GetSpaceRoomsCallback) {
        apiGateway.getSpaceRooms(spaceId, object : ApiCallback<SpaceRoomsResponse>() {
            override fun onSuccess(data: SpaceRoomsResponse?) {
                val rooms = data?.items ?: listOf()
                // Success of the rooms request does not reach the caller yet: it chains into the
                // participant count request, and the callback fires only when that one finishes.
                // If the count request fails, the loaded rooms are not delivered and only onError
                // is called.
                getSpaceParticipantCountForRooms(spaceId, rooms, callback)
            }

            override fun onError(errorResponse: ApiErrorResponse) {
                callback.onError(errorResponse.message)
            }
        })
    }

    override suspend fun getDefaultLessonRoom(): ExecutionResult<DefaultRoomResponse> {
        return spacesRepository.getDefaultLessonRoom() as ExecutionResult<DefaultRoomResponse>
    }

    override suspend fun getSpace(spaceId: String): ExecutionResult<Space> {
        return spacesRepository.getSpace(spaceId) as ExecutionResult<Space>
    }

    override suspend fun createRoom(roomInfo: RoomInfo): ExecutionResult<Room> {
        return spacesRepository.createRoom(roomInfo) as ExecutionResult<Room>
    }

    override suspend fun updateRoom(roomInfo: RoomInfo): ExecutionResult<Unit> {
        return spacesRepository.updateRoom(roomInfo)
    }

    override suspend fun updateRoomJoinSettings(spaceId: String, roomId: String, fields: Map<RoomInputFormSettingsOption, InputFieldData>): ExecutionResult<Room> {
        return spacesRepository.updateRoomJoinSettings(spaceId, roomId, fields) as ExecutionResult<Room>
    }

    override suspend fun deleteRoom(spaceId: String, roomId: String): ExecutionResult<Unit> {
        return spacesRepository.deleteRoom(spaceId, roomId)
    }

    override suspend fun getRoomByAlias(alias: String): ExecutionResult<Room> {
        return spacesRepository.getRoomByAlias(alias) as ExecutionResult<Room>
    }

    override suspend fun getRoomSettings(alias: String): ExecutionResult<Room> {
        return spacesRepository.getRoomSettings(alias) as ExecutionResult<Room>
    }

    override suspend fun getRoomById(spaceId: String, roomId: String): ExecutionResult<Room> {
        return spacesRepository.getRoomById(spaceId, roomId) as ExecutionResult<Room>
    }

    override fun joinRoom(
        room: Room,
        ticket: RoomTicket,
        participant: Participant,
        callback: SpacesModel.JoinRoomCallback,
    ) {
        apiGateway.joinRoom(room, ticket, participant, object : ApiCallback<Void>() {
            override fun onSuccess(data: Void?) {
                callback.onSuccess()
            }

            override fun onError(errorResponse: ApiErrorResponse) {
                val message = errorResponse.message
                // A missing response code or a not-found code goes to onFailure, any other code to
                // onError; for example a 404 leads to onFailure and a 500 to onError. Both receive
                // the same message.
                if (errorResponse.responseCode == null || errorResponse.responseCode == HttpCode.NOT_FOUND) {
                    callback.onFailure(message)
                } else {
                    callback.onError(message)
                }
            }
        })
    }

    override fun getRoomInvitationLink(
        room: Room,
        callback: SpacesModel.GetRoomInvitationLinkCallback,
    ) {
        // appendPath encodes each segment, so an alias of "abc" gives a link whose path ends in
        // room/abc, and reserved characters in the alias are percent-encoded instead of splitting
        // the path.
        val link = Uri.parse("https://web.example/").buildUpon().apply {
            appendPath("room")
            appendPath(room.alias)
        }.build().toString()
        // Delivered synchronously, since no request is made.
        callback.onSuccess(link)
    }

    override suspend fun getMobileProfileLink(spaceId: String, token: String): ExecutionResult<String> {
        // Both values are added as encoded query parameters, so the link ends in mobile-profile
        // with spaceId and accessToken in its query string.
        val link = Uri.parse("https://web.example/").buildUpon().apply {
            appendPath("mobile-profile")
            appendQueryParameter("spaceId", spaceId)
            appendQueryParameter("accessToken", token)
        }.build().toString()

        // This method always returns Success; no step in it can produce a failure result.
        return ExecutionResult.Success(link)
    }

    private fun getSpaceParticipantCountForRooms(spaceId: String, rooms: List<Room>, callback: SpacesModel.GetSpaceRoomsCallback) {
        apiGateway.getSpaceParticipantCount(spaceId, object : ApiCallback<SpaceParticipantCountResponse>() {

            override fun onSuccess(data: SpaceParticipantCountResponse?) {
                // The counts are written onto the same Room instances that are then passed to the
                // caller, so the delivered list already carries them.
                setMembersCountToRooms(rooms, data!!.countByRooms)
                callback.onSuccess(rooms)
            }

            override fun onError(errorResponse: ApiErrorResponse) {
                callback.onError(errorResponse.message)
            }
        })
    }

    /**
     * Mutates the rooms in place instead of building new ones, which is why the caller can hand
     * the same list on afterwards.
     */
    private fun setMembersCountToRooms(rooms: List<Room>, countByRooms: Map<String, Int>) {
        for (room in rooms) {
            // Rooms absent from the map get 0; for example counts of {"r1": 5} with rooms r1 and
            // r2 set their member counts to 5 and 0.
            room.memberCount = countByRooms.getOrDefault(room.id, 0)
        }
    }
}

/*
 * Turns the callback-based ApiService calls for spaces and rooms into suspend functions that
 * return ExecutionResult. Each suspend method enqueues one request inside
 * suspendCancellableCoroutine, and the anonymous ApiCallback resumes the coroutine from either
 * onSuccess or onError. Error responses are turned into user-facing strings from resources, chosen
 * by HTTP code through HttpCode.FORBIDDEN and HttpCode.NOT_FOUND. getDefaultLessonRoom chains
 * requests in order: getSpaces, then a match on the space name, then getSpaceRooms, then a match
 * on the room name. createRoom and updateRoom build their request bodies through the same
 * createRoomRequestData, so both send the same fields.
 */
package space.melnotia.app.data.repositories.space

import kotlinx.coroutines.suspendCancellableCoroutine
import space.melnotia.app.R
import space.melnotia.app.data.entities.DefaultRoomResponse
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomInfo
import space.melnotia.app.data.entities.room.RoomJoinSettingsField
import space.melnotia.app.data.entities.room.WaitingRoomAudience
import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.network.api_services.ApiService
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.network.constants.HttpCode
import space.melnotia.app.data.network.entities.request.CreateSpaceRequest
import space.melnotia.app.data.network.entities.request.RoomJoinSettings
import space.melnotia.app.data.network.entities.request.RoomRequestData
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.data.network.entities.response.spaces.SpaceCreationResponse
import space.melnotia.app.data.network.entities.response.spaces.SpaceRoomsResponse
import space.melnotia.app.data.network.entities.response.spaces.SpacesResponse
import space.melnotia.app.domain.results.ErrorData
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.extensions.coroutines.resumeIfActive
import space.melnotia.app.ui.data.entities.create_room.InputFieldData
import space.melnotia.extensions.trimAll
import space.melnotia.utils.resources.ResourcesUtils

/**
 * Holds only the injected apiService and no mutable state, so one instance can serve any number of
 * calls.
 */
class SpacesRepository(private val apiService: ApiService) {

    /**
     * Success may carry a null Space when the response has no body. The error text comes from
     * getSpaceErrorMessageForResponse, so a 403 or 404 gets a fixed localized string and any other
     * code gets the server message.
     */
    suspend fun getSpace(spaceId: String): ExecutionResult<Space?> =
        suspendCancellableCoroutine { continuation ->
            apiService.getSpace(spaceId).enqueue(object : ApiCallback<Space?>() {
                override fun onSuccess(data: Space?) {
                    // The coroutine stays suspended until one of the two callbacks calls
                    // resumeIfActive, so each callback must resume exactly once on every path.
                    continuation.resumeIfActive(ExecutionResult.Success(data))
                }

                override fun onError(errorResponse: ApiErrorResponse) {
                    val errorMessage = getSpaceErrorMessageForResponse(errorResponse)
                    continuation.resumeIfActive(ExecutionResult.Error(errorMessage))
                }
            })
        }

    /**
     * Looks up a room by alias. A 403 becomes the unavailable-room string, a 404 becomes
     * room-not-found, and any other code returns errorResponse.message as is.
     */
    suspend fun getRoomByAlias(alias: String): ExecutionResult<Room?> =
        suspendCancellableCoroutine { continuation ->
            apiService.getRoomByAlias(alias).enqueue(object : ApiCallback<Room?>() {
                override fun onSuccess(data: Room?) {
                    continuation.resumeIfActive(ExecutionResult.Success(data))
                }

                override fun onError(errorResponse: ApiErrorResponse) {
                    val errorMessage = getRoomErrorMessage(errorResponse)
                    continuation.resumeIfActive(ExecutionResult.Error(errorMessage))
                }
            })
        }

    /**
     * Calls the same getRoomByAlias endpoint as getRoomByAlias and differs only in error handling.
     * For codes other than 403 and 404 it prefers the non-empty throwableMessage and otherwise
     * falls back to the generic settings-loading string. It never uses errorResponse.message.
     */
    suspend fun getRoomSettings(alias: String): ExecutionResult<Room?> =
        suspendCancellableCoroutine { continuation ->
            apiService.getRoomByAlias(alias).enqueue(object : ApiCallback<Room?>() {
                override fun onSuccess(data: Room?) {
                    continuation.resumeIfActive(ExecutionResult.Success(data))
                }

                override fun onError(errorResponse: ApiErrorResponse) {
                    val errorMessage = when (errorResponse.responseCode) {
                        HttpCode.FORBIDDEN -> ResourcesUtils.getString(R.string.error_unavailable_room)
                        HttpCode.NOT_FOUND -> ResourcesUtils.getString(R.string.error_room_not_found)
                        else -> errorResponse.throwableMessage.takeIf { !it.isNullOrEmpty() }
                            ?: ResourcesUtils.getString(R.string.error_loading_room_settings)
                    }
                    continuation.resumeIfActive(ExecutionResult.Error(errorMessage))
                }
            })
        }

    /**
     * Fetches a room by space and room id and shares the 403 and 404 mapping of
     * getRoomErrorMessage with getRoomByAlias.
     */
    suspend fun getRoomById(spaceId: String, roomId: String): ExecutionResult<Room?> =
        suspendCancellableCoroutine { continuation ->
            apiService.getRoomById(spaceId, roomId).enqueue(object : ApiCallback<Room?>() {
                override fun onSuccess(data: Room?) {
                    continuation.resumeIfActive(ExecutionResult.Success(data))
                }

                override fun onError(errorResponse: ApiErrorResponse) {
                    val errorMessage = getRoomErrorMessage(errorResponse)
                    continuation.resumeIfActive(ExecutionResult.Error(errorMessage))
                }
            })
        }

    /**
     * A null response body or a null items list both become an empty list, so Success always holds
     * a non-null list. Errors pass the raw server message through with no mapping by code.
     */
    suspend fun getSpaceRooms(spaceId: String): ExecutionResult<List<Room>> =
        suspendCancellableCoroutine { continuation ->
            apiService.getSpaceRooms(spaceId).enqueue(object : ApiCallback<SpaceRoomsResponse?>() {
                override fun onSuccess(data: SpaceRoomsResponse?) {
                    val items = data?.items.orEmpty()
                    continuation.resumeIfActive(ExecutionResult.Success(items))
                }

                override fun onError(errorResponse: ApiErrorResponse) {
                    continuation.resumeIfActive(ExecutionResult.Error(errorResponse.message))
                }
            })
        }

    /**
     * Lists the user's spaces. Like getSpaceRooms, it turns a missing body into an empty list, and
     * getDefaultSpace relies on it for the name lookup.
     */
    suspend fun getSpaces(): ExecutionResult<List<Space>> =
        suspendCancellableCoroutine { continuation ->
            apiService.getUserSpaces().enqueue(object : ApiCallback<SpacesResponse?>() {
                override fun onSuccess(data: SpacesResponse?) {
                    val items = data?.items.orEmpty()
                    continuation.resumeIfActive(ExecutionResult.Success(items))
                }

                override fun onError(errorResponse: ApiErrorResponse) {
                    continuation.resumeIfActive(ExecutionResult.Error(errorResponse.message))
                }
            })
        }

    /**
     * On success it returns only the new space id, which is null if the body or the id is missing.
     */
    suspend fun createSpace(spaceName: String): ExecutionResult<String?> =
        suspendCancellableCoroutine { continuation ->
            apiService.createSpace(CreateSpaceRequest(spaceName))
                .enqueue(object : ApiCallback<SpaceCreationResponse?>() {
                    override fun onSuccess(data: SpaceCreationResponse?) {
                        continuation.resumeIfActive(ExecutionResult.Success(data?.spaceId))
                    }

                    override fun onError(errorResponse: ApiErrorResponse) {
                        // The "name" entry of the errors map becomes ErrorData.name so that a
                        // caller can show a field-level message. An absent key gives null, and the
                        // general message stays the server message.
                        val errorData = ErrorData(
                            name = errorResponse.errors["name"] as String?
                        )
                        continuation.resumeIfActive(
                            ExecutionResult.Error(
                                message = errorResponse.message,
                                errorData = errorData
                            )
                        )
                    }
                })
        }

    /**
     * Builds the request body before the enqueue, so every RoomInfo field is read once, up front.
     * A 403 maps to the forbidden string. Any other code uses the non-empty throwableMessage or
     * else the room-creation string, together with the "name" field error.
     */
    suspend fun createRoom(roomInfo: RoomInfo): ExecutionResult<Room?> =
        suspendCancellableCoroutine { continuation ->
            val roomRequest = createRoomRequestData(roomInfo)
            apiService.createRoom(roomInfo.spaceId, roomRequest).enqueue(
                object : ApiCallback<Room?>() {
                    override fun onSuccess(data: Room?) {
                        continuation.resumeIfActive(ExecutionResult.Success(data))
                    }

                    override fun onError(errorResponse: ApiErrorResponse) {
                        val errorData = ErrorData(
                            name = errorResponse.errors["name"] as String?
                        )
                        val errorMessage = when (errorResponse.responseCode) {
                            HttpCode.FORBIDDEN -> ResourcesUtils.getString(R.string.error_forbidden)
                            else -> errorResponse.throwableMessage.takeIf { !it.isNullOrEmpty() }
                                ?: ResourcesUtils.getString(R.string.error_creating_room)
                        }
                        continuation.resumeIfActive(
                            ExecutionResult.Error(
                                message = errorMessage,
                                errorData = errorData
                            )
                        )
                    }
                }
            )
        }

    suspend fun updateRoom(roomInfo: RoomInfo): ExecutionResult<Unit> =
        suspendCancellableCoroutine { continuation ->
            val roomRequest = createRoomRequestData(roomInfo)
            // The update needs a non-null roomId. If it is null, the !! throws
            // NullPointerException while the request is being built, before anything is sent.
            apiService.updateRoomInfo(roomInfo.spaceId, roomInfo.roomId!!, roomRequest).enqueue(
                object : ApiCallback<Unit>() {
                    override fun onSuccess(data: Unit?) {
                        // data is typed Unit?, so the cast makes the Success match the declared
                        // ExecutionResult<Unit>.
                        continuation.resumeIfActive(ExecutionResult.Success(data) as ExecutionResult<Unit>)
                    }

                    override fun onError(errorResponse: ApiErrorResponse) {
                        val errorData = ErrorData(
                            name = errorResponse.errors["name"] as String?
                        )
                        // Uses the same 403 and 404 strings as the other room calls, but falls
                        // back to the room-saving string instead of the creation one.
                        val errorMessage = when (errorResponse.responseCode) {
                            HttpCode.FORBIDDEN -> ResourcesUtils.getString(R.string.error_forbidden)
                            HttpCode.NOT_FOUND -> ResourcesUtils.getString(R.string.error_room_not_found)
                            else -> errorResponse.throwableMessage.takeIf { !it.isNullOrEmpty() }
                                ?: ResourcesUtils.getString(R.string.error_saving_room)
                        }
                        continuation.resumeIfActive(
                            ExecutionResult.Error(
                                message = errorMessage,
                                errorData = errorData
                            )
                        )
                    }
                }
            )
        }

    /**
     * Each map entry becomes one RoomJoinSettingsField, listed in the map's iteration order. The
     * key's value serves as both slug and type and also ends the title key. For example, a key
     * whose value is "email" gives slug "email", type "email" and title "admin.classrooms.email".
     * enabled comes from isSelected and required from isRequired.
     */
    suspend fun updateRoomJoinSettings(
        spaceId: String,
        roomId: String,
        fields: Map<RoomInputFormSettingsOption, InputFieldData>
    ): ExecutionResult<Room?> =
        suspendCancellableCoroutine { continuation ->
            val list = fields.map { (key, value) ->
                val alias = key.value
                RoomJoinSettingsField(
                    enabled = value.isSelected,
                    required = value.isRequired,
                    slug = alias,
                    type = alias,
                    title = "admin.classrooms.$alias"
                )
            }
            // The fields are wrapped in a RoomJoinSettings body. An empty map sends an empty list.
            val requestBody = RoomJoinSettings(list)
            apiService.updateRoomJoinSettings(spaceId, roomId, requestBody).enqueue(
                object : ApiCallback<Room?>() {
                    override fun onSuccess(data: Room?) {
                        continuation.resumeIfActive(ExecutionResult.Success(data))
                    }

                    override fun onError(errorResponse: ApiErrorResponse) {
                        // For codes other than 403 and 404, the fallback is the input-field saving
                        // string when throwableMessage is null or empty.
                        val errorMessage = when (errorResponse.responseCode) {
                            HttpCode.FORBIDDEN -> ResourcesUtils.getString(R.string.error_forbidden)
                            HttpCode.NOT_FOUND -> ResourcesUtils.getString(R.string.error_room_not_found)
                            else -> errorResponse.throwableMessage.takeIf { !it.isNullOrEmpty() }
                                ?: ResourcesUtils.getString(R.string.error_saving_input_field)
                        }
                        continuation.resumeIfActive(ExecutionResult.Error(errorMessage))
                    }
                }
            )
        }

    /**
     * Makes up to two requests in sequence, and an Error from either one is returned unchanged. If
     * no default space exists, or it has no id, the result is Success(null) and rooms are never
     * requested. Otherwise the result pairs the space with the first room whose name equals the
     * localized lesson-room name, and that room may be null.
     */
    suspend fun getDefaultLessonRoom(): ExecutionResult<DefaultRoomResponse?> {
        return when (val result = getDefaultSpace()) {
            is ExecutionResult.Error -> result

            is ExecutionResult.Success -> {
                val space = result.data
                val spaceId = space?.id
                // The id is checked separately because a matching space can still lack an id, and
                // getSpaceRooms needs a non-null one.
                if (space == null || spaceId == null) {
                    ExecutionResult.Success(null)
                } else {
                    when (val rooms = getSpaceRooms(spaceId)) {
                        is ExecutionResult.Error -> rooms

                        is ExecutionResult.Success -> {
                            val defaultRoomName =
                                ResourcesUtils.getString(R.string.signed_up_lesson_room_name)
                            // The match is exact and case-sensitive against a string resource, so
                            // it depends on the current locale, and among rooms with the same name
                            // the first one wins.
                            val defaultRoom = rooms.data.firstOrNull { room ->
                                room.name == defaultRoomName
                            }
                            val defaultRoomResponse = DefaultRoomResponse(defaultRoom, space)
                            ExecutionResult.Success(defaultRoomResponse)
                        }
                    }
                }
            }
        }
    }

    /**
     * Any response body is ignored, and success always resolves to Success(Unit).
     */
    suspend fun deleteRoom(spaceId: String, roomId: String): ExecutionResult<Unit> =
        suspendCancellableCoroutine { continuation ->
            apiService.deleteRoom(spaceId = spaceId, roomId = roomId).enqueue(
                object : ApiCallback<Unit>() {
                    override fun onSuccess(data: Unit?) {
                        continuation.resumeIfActive(ExecutionResult.Success(Unit))
                    }

                    override fun onError(errorResponse: ApiErrorResponse) {
                        val errorMessage = when (errorResponse.responseCode) {
                            // A 403 or 404 gets a fixed string. Any other code uses
                            // throwableMessage when it is non-empty and otherwise the room-removal
                            // string.
                            HttpCode.FORBIDDEN -> ResourcesUtils.getString(R.string.error_forbidden)
                            HttpCode.NOT_FOUND -> ResourcesUtils.getString(R.string.error_room_not_found)
                            else -> errorResponse.throwableMessage.takeIf { !it.isNullOrEmpty() }
                                ?: ResourcesUtils.getString(R.string.error_remove_room)
                        }
                        continuation.resumeIfActive(ExecutionResult.Error(errorMessage))
                    }
                }
            )
        }

    /**
     * Picks the first space whose name equals the localized signed-up group name. If none matches,
     * it still returns Success, with a null value, so callers must tell "not found" apart from an
     * Error.
     */
    private suspend fun getDefaultSpace(): ExecutionResult<Space?> {
        return when (val result = getSpaces()) {
            is ExecutionResult.Error -> result

            is ExecutionResult.Success -> {
                val defaultSpaceName = ResourcesUtils.getString(R.string.signed_up_group_name)
                val defaultSpace = result.data.firstOrNull { space ->
                    space.name == defaultSpaceName
                }
                ExecutionResult.Success(defaultSpace)
            }
        }
    }

    /**
     * Only 403 and 404 get localized space strings. Every other code returns errorResponse.message
     * unchanged.
     */
    private fun getSpaceErrorMessageForResponse(errorResponse: ApiErrorResponse): String {
        return when (errorResponse.responseCode) {
            HttpCode.FORBIDDEN -> ResourcesUtils.getString(R.string.error_unavailable_space)
            HttpCode.NOT_FOUND -> ResourcesUtils.getString(R.string.error_space_not_found)
            else -> errorResponse.message
        }
    }

    /**
     * The room version of getSpaceErrorMessageForResponse. It is used by getRoomByAlias and
     * getRoomById, but not by the create, update or delete calls, which have their own fallbacks.
     */
    private fun getRoomErrorMessage(errorResponse: ApiErrorResponse): String {
        return when (errorResponse.responseCode) {
            HttpCode.FORBIDDEN -> ResourcesUtils.getString(R.string.error_unavailable_room)
            HttpCode.NOT_FOUND -> ResourcesUtils.getString(R.string.error_room_not_found)
            else -> errorResponse.message
        }
    }

    /**
     * Maps RoomInfo onto the request body shared by createRoom and updateRoom. The room name goes
     * through trimAll, the waiting-room flag becomes an audience value, and the permission flags
     * are copied one to one.
     */
    private fun createRoomRequestData(roomInfo: RoomInfo): RoomRequestData {
        return RoomRequestData(
            name = roomInfo.roomName.trimAll(),
            type = roomInfo.roomType,
            waitingRoomAudience = when (roomInfo.isWaitingRoomEnabled) {
                // An enabled waiting room sends every participant to it, and a disabled one sends
                // nobody, so the request never carries any other audience value.
                true -> WaitingRoomAudience.ALL
                false -> WaitingRoomAudience.NOBODY
            },
            isAutoRoomRecordingAllowed = roomInfo.isAutoRoomRecordingEnabled,
            isChatAllowed = roomInfo.isChatAllowed,
            isMicrophonePublishingAllowed = roomInfo.isMicrophonePublishingAllowed,
            isScreenMediaPublishingAllowed = roomInfo.isScreenMediaPublishingAllowed,
            isCameraPublishingAllowed = roomInfo.isCameraPublishingAllowed,
            isSelfRenamingAllowed = roomInfo.isSelfRenamingAllowed,
            isHandRaisingAllowed = roomInfo.isHandRaisingAllowed
        )
    }
}

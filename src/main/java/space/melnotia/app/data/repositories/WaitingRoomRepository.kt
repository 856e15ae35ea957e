/*
 * Joins a room's waiting room by sending the user's username to the API and turning the response
 * into a WaitingRoomToken. The call suspends until the enqueued request's callback resumes it with
 * either a success holding the token or an error carrying a message.
 */
package space.melnotia.app.data.repositories

import kotlinx.coroutines.suspendCancellableCoroutine
import space.melnotia.app.R
import space.melnotia.app.data.entities.auth.WaitingRoomToken
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.network.api_services.ApiService
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.network.entities.request.JoinWaitingRoomRequestData
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.data.network.entities.response.auth.WaitingRoomAuthenticationDataResponse
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.extensions.coroutines.resumeIfActive
import space.melnotia.utils.resources.ResourcesUtils

class WaitingRoomRepository(private val apiService: ApiService) {

    suspend fun joinWaitingRoom(room: Room, roomUser: User) =
        suspendCancellableCoroutine<ExecutionResult<WaitingRoomToken>> { continuation ->
            val data = JoinWaitingRoomRequestData(roomUser.username)
            // The room must have a non-null spaceId and id; otherwise !! throws
            // NullPointerException before any request is enqueued.
            apiService.joinWaitingRoom(room.spaceId!!, room.id!!, data)
                .enqueue(object : ApiCallback<WaitingRoomAuthenticationDataResponse>() {
                    override fun onSuccess(data: WaitingRoomAuthenticationDataResponse?) {
                        // A missing body and a body without a token are both treated as a parsing
                        // failure, reported with the localized error_data_parsing string instead
                        // of a server message.
                        val result = when (val parsedData = data?.token) {
                            null -> ExecutionResult.Error(ResourcesUtils.getString(R.string.error_data_parsing))
                            else -> ExecutionResult.Success(WaitingRoomToken(parsedData))
                        }
                        continuation.resumeIfActive(result)
                    }

                    override fun onError(errorResponse: ApiErrorResponse) {
                        continuation.resumeIfActive(ExecutionResult.Error(errorResponse.message))
                    }
                })
        }
}

/*
 * Turns two chat API calls into suspending functions: getting a chat user token and updating a
 * chat user's name. Each enqueues a call and resumes the caller with Success or Error from the
 * callback. When no userId is given, both use the device client ID from UniqueClientIdStorage in
 * its place, so an anonymous user keeps the same identity across both calls. Errors keep only the
 * server message.
 */
package space.melnotia.app.data.repositories.chat

import kotlinx.coroutines.suspendCancellableCoroutine
import space.melnotia.app.data.database.UniqueClientIdStorage
import space.melnotia.app.data.network.api_services.ApiService
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.network.entities.request.UpdateChatUserRequest
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.data.network.entities.response.chat.ChatUserTokenResponse
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.extensions.coroutines.resumeIfActive

class ChatRepository(private val apiService: ApiService) {

    suspend fun getChatUserToken(
        spaceChatToken: String,
        spaceId: String,
        roomId: String,
        userId: String?,
        username: String,
    ): ExecutionResult<ChatUserTokenResponse> = suspendCancellableCoroutine { continuation ->
        val clientId = UniqueClientIdStorage.getClientId()
        // clientId is read once and used twice. With userId null, both userId and clientUniqueId
        // carry the same client ID. With userId "u1", userId is "u1" and clientUniqueId is still
        // the client ID.
        apiService
            .getChatUserToken(
                spaceChatToken = spaceChatToken,
                userId = userId ?: clientId,
                spaceId = spaceId,
                roomId = roomId,
                username = username,
                clientUniqueId = clientId
            )
            .enqueue(object : ApiCallback<ChatUserTokenResponse>() {
                override fun onSuccess(data: ChatUserTokenResponse?) {
                    // data may be null. Because of type erasure the cast is not checked at
                    // runtime, so a null body still arrives as Success.
                    continuation.resumeIfActive(ExecutionResult.Success(data = data) as ExecutionResult<ChatUserTokenResponse>)
                }

                override fun onError(errorResponse: ApiErrorResponse) {
                    continuation.resumeIfActive(
                        ExecutionResult.Error(
                            message = errorResponse.message
                        )
                    )
                }
            })
    }

    /**
     * Unlike getChatUserToken, this reads the client ID only when userId is null and sends no
     * separate client ID field.
     */
    suspend fun updateChatUser(
        spaceChatToken: String,
        userId: String?,
        username: String
    ): ExecutionResult<Unit> = suspendCancellableCoroutine { continuation ->
        apiService
            .updateChatUser(
                spaceChatToken = spaceChatToken,
                requestData = UpdateChatUserRequest(
                    userId = userId ?: UniqueClientIdStorage.getClientId(),
                    username = username
                )
            )
            .enqueue(object : ApiCallback<Unit>() {
                override fun onSuccess(data: Unit?) {
                    // For a Unit response data is usually null. The unchecked cast lets that pass
                    // through as Success.
                    continuation.resumeIfActive(ExecutionResult.Success(data = data) as ExecutionResult<Unit>)
                }

                override fun onError(errorResponse: ApiErrorResponse) {
                    continuation.resumeIfActive(
                        ExecutionResult.Error(
                            message = errorResponse.message
                        )
                    )
                }
            })
    }
}

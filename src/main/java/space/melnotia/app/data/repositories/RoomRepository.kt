/*
 * Exposes ending a room call as a suspend function that enqueues the API request and resumes its
 * continuation with a success or error result.
 */
package space.melnotia.app.data.repositories

import kotlinx.coroutines.suspendCancellableCoroutine
import space.melnotia.app.data.network.api_services.ApiService
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.extensions.coroutines.resumeIfActive

class RoomRepository(private val apiService: ApiService) {

    suspend fun finishCall(spaceId: String, roomId: String) =
        suspendCancellableCoroutine<ExecutionResult<Unit>> { continuation ->
            apiService.finishCall(spaceId, roomId).enqueue(object : ApiCallback<Unit>() {
                override fun onSuccess(data: Unit?) {
                    // The response body is ignored, so success always carries Unit even when data
                    // is null.
                    continuation.resumeIfActive(ExecutionResult.Success(Unit))
                }
                override fun onError(errorResponse: ApiErrorResponse) {
                    // Failures surface as ExecutionResult.Error with the server's message, not as
                    // an exception.
                    continuation.resumeIfActive(ExecutionResult.Error(errorResponse.message))
                }
            })
        }
}

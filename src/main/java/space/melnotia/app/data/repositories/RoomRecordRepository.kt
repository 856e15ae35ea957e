/*
 * Wraps the callback-based room recording calls of ApiService as suspend functions. Each one
 * suspends on a cancellable continuation, enqueues one request and resumes with a result object
 * built in the callback. The state query has its own callback that maps errors by HTTP code.
 * Start, resume, pause and stop share one callback from getRoomRecordingControlCallback that
 * yields a plain ExecutionResult. Failures come back as result values carrying the server message
 * rather than as thrown exceptions.
 */
package space.melnotia.app.data.repositories

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import space.melnotia.app.data.entities.room.record.RoomRecordData
import space.melnotia.app.data.network.api_services.ApiService
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.network.constants.HttpCode
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.domain.results.room_record.RoomRecordExecutionResult
import space.melnotia.app.extensions.coroutines.resumeIfActive

class RoomRecordRepository(private val apiService: ApiService) {

    /**
     * Suspends until the enqueued request answers; the callback, not this function, decides which
     * RoomRecordExecutionResult the caller receives.
     */
    suspend fun getRoomRecordState(spaceId: String, roomId: String) =
        suspendCancellableCoroutine<RoomRecordExecutionResult> { continuation ->
            apiService.getRoomRecordState(spaceId, roomId).enqueue(object : ApiCallback<RoomRecordData>() {
                override fun onSuccess(data: RoomRecordData?) {
                    continuation.resumeIfActive(RoomRecordExecutionResult.Success(data))
                }

                override fun onError(errorResponse: ApiErrorResponse) {
                    val responseMessage = errorResponse.message
                    // Only a NOT_FOUND code becomes Error.NotFound, so callers can tell a room
                    // with no record state apart from other failures; any other code, for example
                    // a server error, falls into Error.Default with the same message.
                    val result = when (errorResponse.responseCode) {
                        HttpCode.NOT_FOUND -> RoomRecordExecutionResult.Error.NotFound(responseMessage)
                        else -> RoomRecordExecutionResult.Error.Default(responseMessage)
                    }
                    continuation.resumeIfActive(result)
                }
            })
        }

    suspend fun startRoomRecording(spaceId: String, roomId: String) =
        suspendCancellableCoroutine<ExecutionResult<Unit>> { continuation ->
            apiService.startRoomRecording(spaceId, roomId).enqueue(getRoomRecordingControlCallback(continuation))
        }

    suspend fun resumeRoomRecording(spaceId: String, roomId: String) =
        suspendCancellableCoroutine<ExecutionResult<Unit>> { continuation ->
            apiService.resumeRoomRecording(spaceId, roomId).enqueue(getRoomRecordingControlCallback(continuation))
        }

    suspend fun pauseRoomRecording(spaceId: String, roomId: String) =
        suspendCancellableCoroutine<ExecutionResult<Unit>> { continuation ->
            apiService.pauseRoomRecording(spaceId, roomId).enqueue(getRoomRecordingControlCallback(continuation))
        }

    suspend fun stopRoomRecording(spaceId: String, roomId: String) =
        suspendCancellableCoroutine<ExecutionResult<Unit>> { continuation ->
            apiService.stopRoomRecording(spaceId, roomId).enqueue(getRoomRecordingControlCallback(continuation))
        }

    /**
     * Builds a fresh callback for each call, bound to that call's continuation, so the four
     * control functions differ only in which endpoint they enqueue.
     */
    private fun getRoomRecordingControlCallback(continuation: CancellableContinuation<ExecutionResult<Unit>>) =
        object : ApiCallback<Unit>() {
            override fun onSuccess(data: Unit?) {
                continuation.resumeIfActive(ExecutionResult.Success(data) as ExecutionResult<Unit>)
            }

            override fun onError(errorResponse: ApiErrorResponse) {
                continuation.resumeIfActive(ExecutionResult.Error(errorResponse.message))
            }
        }
}

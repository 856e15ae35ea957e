/*
 * Implements room call operations on top of the API gateway and a room repository. Fetching the
 * current call retries on error, scheduling each new attempt after a fixed delay on a
 * main-dispatcher coroutine and counting the remaining attempts down through recursive calls.
 * Related call data is fetched once without retrying, and finishing a call is handed to the
 * repository. A null space id or room id throws before any request is sent.
 */
package space.melnotia.app.mvp.models.room

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import space.melnotia.app.R
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.call.CallInfo
import space.melnotia.app.data.entities.room.call.RelatedCallInfo
import space.melnotia.app.data.network.ApiGateway
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.data.repositories.RoomRepository
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.utils.resources.ResourcesUtils

class RoomModelProd(
    val apiGateway: ApiGateway,
    private val roomRepository: RoomRepository,
) : RoomModel {

    override fun getCurrentCall(room: Room, callback: RoomModel.GetCurrentCallCallback) {
        val spaceId = room.spaceId!!
        val roomId = room.id!!

        // Starts with four attempts in total; each error decrements the count until it reaches
        // zero.
        tryToGetCurrentCall(MAX_TRY_COUNT_TO_GET_CALL, spaceId, roomId, callback)
    }

    override fun getCurrentCallRelatedData(
        room: Room,
        callback: RoomModel.GetCurrentCallRelatedDataCallback
    ) {
        val spaceId = room.spaceId!!
        val roomId = room.id!!

        apiGateway.getCurrentCallRelatedData(
            spaceId,
            roomId,
            object : ApiCallback<RelatedCallInfo>() {
                override fun onSuccess(data: RelatedCallInfo?) {
                    // A successful response without a body is reported as a parsing error instead
                    // of being passed on as null.
                    if (data == null) {
                        callback.onError(getDataParsingErrorMessage())
                    } else {
                        callback.onSuccess(data)
                    }
                }

                override fun onError(errorResponse: ApiErrorResponse) {
                    callback.onError(errorResponse.message)
                }
            }
        )
    }

    override suspend fun finishCall(room: Room): ExecutionResult<Unit> {
        val spaceId = room.spaceId!!
        val roomId = room.id!!

        return roomRepository.finishCall(spaceId, roomId)
    }

    private fun tryToGetCurrentCall(
        maxTryCount: Int,
        spaceId: String,
        roomId: String,
        callback: RoomModel.GetCurrentCallCallback
    ) {
        apiGateway.getCurrentCall(spaceId, roomId, object : ApiCallback<CallInfo>() {
            override fun onSuccess(data: CallInfo?) {
                if (data == null) {
                    callback.onError(getDataParsingErrorMessage())
                } else {
                    callback.onSuccess(data)
                }
            }

            override fun onError(errorResponse: ApiErrorResponse) {
                // Retry after a delay until the remaining tries run out
                val nextTryCount = maxTryCount - 1
                // With four tries the countdown goes 3, 2, 1, 0, so there are four requests and
                // three waits of 2000 ms between them before the error is reported.
                if (nextTryCount == 0) {
                    val message = errorResponse.message

                    // A missing response code goes to onFailure and a present one goes to onError;
                    // only the error from the last attempt reaches the caller.
                    if (errorResponse.responseCode == null) {
                        callback.onFailure(message)
                    } else {
                        callback.onError(message)
                    }
                } else {
                    doAfterDelay(DELAY_BETWEEN_REQUESTS_IN_MILLIS) {
                        tryToGetCurrentCall(nextTryCount, spaceId, roomId, callback)
                    }
                }
            }
        })
    }

    /**
     * Each call creates a separate CoroutineScope on the main dispatcher and keeps no reference to
     * it, so nothing in this class cancels a pending retry.
     */
    private fun doAfterDelay(delayInMillis: Long, action: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            delay(delayInMillis)
            action()
        }
    }

    private fun getDataParsingErrorMessage(): String {
        return ResourcesUtils.getString(R.string.error_data_parsing)
    }

    companion object {
        @Deprecated("Deprecated")
        const val MAX_TRY_COUNT_TO_GET_CALL: Int = 4

        /**
         * Two seconds, that is 2000 ms, between retry attempts.
         */
        val DELAY_BETWEEN_REQUESTS_IN_MILLIS: Long = TimeUnit.SECONDS.toMillis(2)
    }
}

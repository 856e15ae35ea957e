/*
 * Fetches the signaling and centrifuge tokens for a meeting room's local participant, suspending
 * until the API callback answers. The request needs room.spaceId and localParticipant to be set;
 * the !! operators throw before any call is made if either is null. A response counts as success
 * only when both tokens are present. Any other response becomes a data-parsing error. Failures are
 * sorted into NotFound, InvalidTicket or Default, checking the response code before the error
 * code.
 */
package space.melnotia.app.data.repositories.auth

import kotlinx.coroutines.suspendCancellableCoroutine
import space.melnotia.app.R
import space.melnotia.app.data.entities.auth.ParticipantAuthenticationData
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.RoomTicket
import space.melnotia.app.data.network.api_services.ApiService
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.network.entities.request.ParticipantAuthenticationRequestData
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.data.network.entities.response.auth.ParticipantAuthenticationDataResponse
import space.melnotia.app.domain.results.auth.ParticipantAuthenticationExecutionResult
import space.melnotia.app.extensions.coroutines.resumeIfActive
import space.melnotia.utils.resources.ResourcesUtils

class ParticipantAuthenticationRepository(private val apiService: ApiService) {

    /**
     * Precondition: meetingRoomData.room.spaceId and meetingRoomData.localParticipant must be
     * non-null. For a room with a non-null parentRoomId, the ticket sent is the value of
     * RoomTicket(null), not the room's own ticket.
     */
    suspend fun getParticipantAuthenticationData(meetingRoomData: MeetingRoomData): ParticipantAuthenticationExecutionResult =
        suspendCancellableCoroutine { continuation ->
            apiService
                .getParticipantAuthenticationData(
                    spaceId = meetingRoomData.room.spaceId!!,
                    participantId = meetingRoomData.localParticipant!!.id,
                    // Rooms with a parent room are requested with an empty ticket
                    body = ParticipantAuthenticationRequestData(
                        ticket = (if (meetingRoomData.room.parentRoomId == null) meetingRoomData.ticket else RoomTicket(null)).value
                    )
                )
                .enqueue(object : ApiCallback<ParticipantAuthenticationDataResponse>() {
                    override fun onSuccess(data: ParticipantAuthenticationDataResponse?) {
                        val signalingToken = data?.signalingToken
                        val centrifugeToken = data?.centrifugeToken

                        // Both tokens must be non-null. For example, a body with a signalingToken
                        // but a null centrifugeToken, or a null body, yields Error.Default with
                        // the data-parsing message rather than a partial Success.
                        val result =
                            if (signalingToken != null && centrifugeToken != null)
                                ParticipantAuthenticationExecutionResult.Success(
                                    ParticipantAuthenticationData(
                                        signalingToken = signalingToken,
                                        centrifugeToken = centrifugeToken
                                    )
                                )
                            else
                                ParticipantAuthenticationExecutionResult.Error.Default(
                                    message = ResourcesUtils.getString(R.string.error_data_parsing)
                                )

                        continuation.resumeIfActive(result)
                    }

                    override fun onError(errorResponse: ApiErrorResponse) {
                        val message = errorResponse.message

                        // The order of checks matters. A null responseCode gives NotFound whatever
                        // errorCode says. A response code with errorCode "waitroom_invalid_ticket"
                        // gives InvalidTicket. Any other code, for example 500 with a different
                        // errorCode, gives Default.
                        val error =
                            if (errorResponse.responseCode == null)
                                ParticipantAuthenticationExecutionResult.Error.NotFound(message = message)
                            else
                                if (errorResponse.errorCode == "waitroom_invalid_ticket")
                                    ParticipantAuthenticationExecutionResult.Error.InvalidTicket(message = message)
                                else
                                    ParticipantAuthenticationExecutionResult.Error.Default(message = message)

                        // All three error kinds carry the server message unchanged.
                        continuation.resumeIfActive(error)
                    }
                })
        }
}

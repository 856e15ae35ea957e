/*
 * Creates a participant in a space through the API and suspends until the enqueued call answers,
 * mapping the outcome into CreateParticipantExecutionResult. Success carries the possibly null
 * Participant, and errors split into NotFound and Default variants that both carry the server
 * message.
 */
package space.melnotia.app.data.repositories.participant

import kotlinx.coroutines.suspendCancellableCoroutine
import space.melnotia.app.data.entities.room.Participant
import space.melnotia.app.data.network.api_services.ApiService
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.network.entities.request.ParticipantCreationData
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.domain.results.participant.CreateParticipantExecutionResult
import space.melnotia.app.extensions.coroutines.resumeIfActive

class ParticipantRepository(private val apiService: ApiService) {
    
    /**
     * spaceId and data are passed to the API call unchanged.
     */
    suspend fun createParticipantInSpace(spaceId: String, data: ParticipantCreationData): CreateParticipantExecutionResult =
        suspendCancellableCoroutine { continuation ->
            apiService.createParticipantInSpace(spaceId, data).enqueue(object : ApiCallback<Participant>() {
                override fun onSuccess(data: Participant?) {
                    continuation.resumeIfActive(CreateParticipantExecutionResult.Success(data))
                }

                override fun onError(errorResponse: ApiErrorResponse) {
                    val errorMessage = errorResponse.message
                    // The variant depends only on whether responseCode is present: a null
                    // responseCode yields NotFound, while any code, such as 404 or 500, yields
                    // Default.
                    val participantCreationError = if (errorResponse.responseCode == null) {
                        CreateParticipantExecutionResult.Error.NotFound(errorMessage)
                    } else {
                        CreateParticipantExecutionResult.Error.Default(errorMessage)
                    }
                    continuation.resumeIfActive(participantCreationError)
                }
            })
        }
    
}

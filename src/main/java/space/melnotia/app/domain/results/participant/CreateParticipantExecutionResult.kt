package space.melnotia.app.domain.results.participant

import space.melnotia.app.data.entities.room.Participant

/**
 * Outcome of creating the local participant; Success may carry no participant when the response
 * had no body.
 */
sealed interface CreateParticipantExecutionResult {

    /**
     * Callers must handle a null participant even on success.
     */
    data class Success(val participant: Participant?) : CreateParticipantExecutionResult

    /**
     * Both error kinds carry a message, so callers can report either the same way.
     */
    sealed interface Error : CreateParticipantExecutionResult {
        val message: String

        // NotFound: no response at all; Default: any HTTP error
        class NotFound(override val message: String) : Error
        class Default(override val message: String) : Error
    }
}

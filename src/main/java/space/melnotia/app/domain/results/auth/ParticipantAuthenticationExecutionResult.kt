/*
 * The outcome of participant authentication. Success holds the authentication data. Failures split
 * into invalid ticket, not found and default kinds, and each kind carries a non-null message.
 */
package space.melnotia.app.domain.results.auth

import space.melnotia.app.data.entities.auth.ParticipantAuthenticationData

sealed interface ParticipantAuthenticationExecutionResult {

    data class Success(val authenticationData: ParticipantAuthenticationData):
        ParticipantAuthenticationExecutionResult

    sealed interface Error: ParticipantAuthenticationExecutionResult {
        val message: String

        class InvalidTicket(override val message: String): Error
        class NotFound(override val message: String): Error
        class Default(override val message: String): Error
    }
}

/*
 * Predicates that classify an InstantEventError. Every code check and the message check return
 * true only for ServerErrorWithDetails, comparing its resolved errorCode or its exact message, so
 * any other error kind gives false. The authentication test is the one broader check.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.ProducerId

internal fun InstantEventError.hasSomethingWentWrongErrorCode(): Boolean = hasErrorCode(InstantEventError.ErrorCode.SomethingWentWrong)
internal fun InstantEventError.hasNotFoundErrorCode(): Boolean = hasErrorCode(InstantEventError.ErrorCode.NotFound)
internal fun InstantEventError.hasNeedToJoinChannelErrorCode(): Boolean = hasErrorCode(InstantEventError.ErrorCode.NeedToJoinChannel)
internal fun InstantEventError.hasCheckAccessFailErrorCode(): Boolean = hasErrorCode(InstantEventError.ErrorCode.CheckAccessFail)
internal fun InstantEventError.hasAlreadyCreatedErrorCode(): Boolean = hasErrorCode(InstantEventError.ErrorCode.AlreadyCreated)
internal fun InstantEventError.hasForbiddenErrorCode(): Boolean = hasErrorCode(InstantEventError.ErrorCode.Forbidden)

/**
 * Non-short-circuit or evaluates both sides; true for an AuthenticationError or a server error
 * whose code is check_access_fail.
 */
internal fun InstantEventError.isAuthenticationError(): Boolean =
    (this is InstantEventError.AuthenticationError) or this.hasCheckAccessFailErrorCode()

/**
 * Exact, case-sensitive match: for a producer whose value prints as p1, only the message "Consumer
 * for p1 already created" passes.
 */
internal fun InstantEventError.hasConsumerAlreadyCreatedErrorMessage(producerId: ProducerId): Boolean {
    return hasErrorMessage("Consumer for ${producerId.value} already created")
}

private fun InstantEventError.hasErrorCode(errorCode: InstantEventError.ErrorCode): Boolean =
    (this is InstantEventError.ServerErrorWithDetails) && (this.errorCode == errorCode)

private fun InstantEventError.hasErrorMessage(errorMessage: String): Boolean {
    return if (this is InstantEventError.ServerErrorWithDetails) message == errorMessage else false
}

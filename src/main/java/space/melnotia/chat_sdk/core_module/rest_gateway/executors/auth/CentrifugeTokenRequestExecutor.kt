/*
 * Fetches a Centrifuge token and maps the gateway outcome to Result<AuthToken,
 * AuthenticatorError>. Unlike sign-in, the call runs through RestGatewayAuthorizedRequestExecutor
 * and passes no arguments to the service. A success response's token field becomes an AuthToken.
 * The error mapping matches AuthRequestExecutor, so an unauthorized reply here is also reported as
 * CredentialsRejected.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.executors.auth

import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthToken
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthenticatorError
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGatewayResult
import space.melnotia.chat_sdk.core_module.rest_gateway.constants.HTTPCodes
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.responses.FetchTokenResponse
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.RestGatewayAuthorizedRequestExecutor
import space.melnotia.chat_sdk.core_module.rest_gateway.services.CentrifugeRestService

/**
 * Centrifuge token requests executor
 */
internal class CentrifugeTokenRequestExecutor(
    private val requestExecutor: RestGatewayAuthorizedRequestExecutor,
    private val service: CentrifugeRestService
) {

    suspend fun fetchToken(): Result<AuthToken, AuthenticatorError> {
        // The cast to FetchTokenResponse assumes the body comes from service.fetchToken(); a body
        // of another type makes it throw.
        return when (val result = requestExecutor.execute { service.fetchToken() }) {
            is RestGatewayResult.Success -> convertToSuccessResult(
                resultData = result.responseBody as FetchTokenResponse
            )
            is RestGatewayResult.Error -> convertToErrorResult(result)
        }
    }

    private fun convertToSuccessResult(
        resultData: FetchTokenResponse
    ): Success<AuthToken> {

        // The token string is wrapped unchanged, with no check for blank values.
        val authToken = AuthToken(resultData.token)

        return Success(authToken)
    }

    private fun convertToErrorResult(e: RestGatewayResult.Error): Failure<AuthenticatorError> {
        val authenticatorError = when {
            // A rejected authorized call is reported the same way as rejected sign-in credentials,
            // so callers cannot tell the two apart from the error type alone. Any other failure
            // keeps its exception inside ExternalError.
            e is RestGatewayResult.Error.HTTP && e.data.code == HTTPCodes.UNAUTHORIZED -> AuthenticatorError.CredentialsRejected
            else -> AuthenticatorError.ExternalError(e.exception)
        }
        return Failure(authenticatorError)
    }
}

/*
 * Signs a user in through the unauthorized REST service and turns the gateway outcome into the
 * SDK's Result type. signIn builds a SignInRequestBody from the app id and credentials, runs the
 * service call inside RestGatewayRequestExecutor, and branches on the RestGatewayResult it gets
 * back. A success becomes an AuthToken holding the response's access token. An error becomes an
 * AuthenticatorError. The class keeps no state beyond its two injected collaborators.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.executors.auth

import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.auth.AppId
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthToken
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthenticatorError
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGatewayResult
import space.melnotia.chat_sdk.core_module.rest_gateway.constants.HTTPCodes
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.auth.SignInRequestBody
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.responses.SignInResponse
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.RestGatewayRequestExecutor
import space.melnotia.chat_sdk.core_module.rest_gateway.services.UnauthorizedRestService

/**
 * Auth requests executor
 */
internal class AuthRequestExecutor(
    private val requestExecutor: RestGatewayRequestExecutor,
    private val unauthorizedRestService: UnauthorizedRestService
) {

    suspend fun signIn(
        appId: AppId,
        username: String,
        password: String
    ): Result<AuthToken, AuthenticatorError> {
        val requestBody = createRequestBody(appId, username, password)
        // The success branch casts responseBody to SignInResponse, so it relies on the executor
        // handing back the body produced by the lambda's service call; any other body type makes
        // the cast throw.
        return when (val result = requestExecutor.execute { unauthorizedRestService.signIn(requestBody) }) {
            is RestGatewayResult.Success -> convertToSuccessResult(
                resultData = result.responseBody as SignInResponse
            )
            is RestGatewayResult.Error -> convertToErrorResult(result)
        }
    }

    private fun createRequestBody(
        appId: AppId,
        username: String,
        password: String
    ): SignInRequestBody {
        // AppId is unwrapped to its raw value here because the request body carries the plain
        // value, not the wrapper.
        return SignInRequestBody(
            username = username,
            password = password,
            appId = appId.value
        )
    }

    private fun convertToSuccessResult(
        resultData: SignInResponse
    ): Success<AuthToken> {

        // Only accessToken is kept; every other field of the response is dropped.
        val authToken = AuthToken(resultData.accessToken)

        return Success(authToken)
    }

    private fun convertToErrorResult(e: RestGatewayResult.Error): Failure<AuthenticatorError> {
        val authenticatorError = when {
            // Only an HTTP error whose code equals HTTPCodes.UNAUTHORIZED counts as rejected
            // credentials. Any other error, whether an HTTP error with a different code or a
            // non-HTTP Error variant, is wrapped as ExternalError carrying its exception.
            e is RestGatewayResult.Error.HTTP && e.data.code == HTTPCodes.UNAUTHORIZED -> AuthenticatorError.CredentialsRejected
            else -> AuthenticatorError.ExternalError(e.exception)
        }
        return Failure(authenticatorError)
    }
}

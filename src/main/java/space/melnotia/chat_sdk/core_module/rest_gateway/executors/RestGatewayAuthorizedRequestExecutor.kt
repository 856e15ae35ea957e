/*
 * Wraps the base executor so that a request answered with HTTP UNAUTHORIZED is retried after the
 * auth token is refreshed. execute runs the request through the superclass, and only on an
 * unauthorized error does it take a lock on the authenticator. Inside the lock, the token seen
 * before locking is compared with the current one: a caller finding it unchanged or null refreshes
 * it, while a caller finding it replaced simply retries. The refresh invalidates the token and
 * fetches a new one, repeating up to REFRESH_TOKEN_MAX_TRIES_COUNT times and stopping on the first
 * Success.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.executors

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import space.melnotia.chat_sdk.core_module.chat_core.auth.Authenticator
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthToken
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthenticatorError
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGatewayResult
import space.melnotia.chat_sdk.core_module.rest_gateway.constants.HTTPCodes
import space.melnotia.chat_sdk.core_module.utils.dispatchers.SDKDispatchers

internal class RestGatewayAuthorizedRequestExecutor(
    private val authenticator: Authenticator
) : RestGatewayRequestExecutor() {

    override suspend fun <ResponseBody> execute(
        request: suspend () -> ResponseBody
    ): RestGatewayResult<ResponseBody> = withContext(SDKDispatchers.network) {
        // The first attempt goes through the base executor, so any thrown exception already
        // arrives as a RestGatewayResult error value.
        val requestFirstResult = super.execute(request)
        return@withContext if (requestFirstResult.isUnauthorizedError()) {
            tryRepeatRequestAfterAuthTokenUpdating(requestFirstResult, request)
        } else {
            requestFirstResult
        }
    }

    private suspend fun <ResponseBody> tryRepeatRequestAfterAuthTokenUpdating(
        requestFirstResult: RestGatewayResult<ResponseBody>,
        request: suspend () -> ResponseBody
    ): RestGatewayResult<ResponseBody> {
        // Read outside the lock so that, once inside, a different token shows that another caller
        // refreshed it while this one waited.
        val prevToken = authenticator.currentToken()
        return synchronized(authenticator) {
            val currentToken = authenticator.currentToken()
            // Refresh only if no other caller has replaced the token in the meantime
            when {
                // runBlocking bridges into the suspending calls because a synchronized block
                // cannot suspend; if no refresh succeeds, the original unauthorized result is
                // returned instead of a retry.
                currentToken == null || currentToken == prevToken -> runBlocking {
                    if (tryToUpdateToken() is Success<*>) {
                        super.execute(request)
                    } else {
                        requestFirstResult
                    }
                }
                else -> runBlocking {
                    super.execute(request)
                }
            }
        }
    }

    private suspend fun tryToUpdateToken(): Result<AuthToken, AuthenticatorError> {
        var authResult: Result<AuthToken, AuthenticatorError>? = null
        // With the count at 3, at most three invalidate-and-fetch rounds run, and the last result
        // is returned whether it failed or not.
        for (i in 1..REFRESH_TOKEN_MAX_TRIES_COUNT) {
            authenticator.invalidateCurrentToken()
            authResult = authenticator.fetchToken()
            if (authResult is Success<*>) {
                break
            }
        }
        return authResult!!
    }

    /**
     * Only an HTTP error whose code equals HTTPCodes.UNAUTHORIZED leads to a retry; IO, timeout,
     * parsing and unknown failures are passed through unchanged.
     */
    private fun RestGatewayResult<*>.isUnauthorizedError(): Boolean = when {
        this is RestGatewayResult.Error.HTTP -> this.data.code == HTTPCodes.UNAUTHORIZED
        else -> false
    }

    private companion object {
        const val REFRESH_TOKEN_MAX_TRIES_COUNT = 3
    }
}

/*
 * Caches a token obtained through a CentrifugeTokenRequestExecutor, which is built from the
 * gateway's request executor and centrifuge members. fetchToken returns the cached token when one
 * is held. Only when none is held does it ask the executor, and it stores the token if that call
 * succeeds. invalidateCurrentToken clears the cache, so the next fetchToken goes back to the
 * executor.
 */
package space.melnotia.chat_sdk.core_module.chat_core.auth.centrifuge

import space.melnotia.chat_sdk.core_module.chat_core.auth.Authenticator
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthToken
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthenticatorError
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGateway
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.auth.CentrifugeTokenRequestExecutor
import space.melnotia.chat_sdk.core_module.utils.debug.LDChatSDKLogger
import space.melnotia.chat_sdk.core_module.utils.debug.logDebug
import space.melnotia.chat_sdk.core_module.utils.debug.logError

internal class CentrifugeAuthenticator(restGateway: RestGateway) : Authenticator {

    companion object {
        private const val TAG = "CentrifugeAuthenticator"
    }

    /**
     * Null until the first successful fetch and again after invalidation; currentToken reads it
     * without triggering a fetch.
     */
    private var authToken: AuthToken? = null
    private val executor = CentrifugeTokenRequestExecutor(restGateway.requestExecutor, restGateway.centrifuge)

    override fun currentToken(): AuthToken? = authToken

    override fun invalidateCurrentToken() {
        LDChatSDKLogger.logDebug(TAG, "$this invalidating current token")
        authToken = null
    }

    override suspend fun fetchToken(): Result<AuthToken, AuthenticatorError> {
        // Copied to a local so that the null check and the returned value refer to the same token.
        val existingToken = authToken
        return if (existingToken != null) {
            LDChatSDKLogger.logDebug(TAG, "$this returning existing token")
            Success(existingToken)
        } else {
            LDChatSDKLogger.logDebug(TAG, "$this fetching a new token")
            // apply returns the executor's result unchanged, so callers get the same Success or
            // Failure; the branches only log and cache.
            executor.fetchToken().apply {
                when (this) {
                    is Success -> {
                        LDChatSDKLogger.logDebug(TAG, "${this@CentrifugeAuthenticator} returning a new token")
                        authToken = value
                    }
                    is Failure -> {
                        // A failure leaves authToken null, so the next fetchToken call tries the
                        // executor again.
                        LDChatSDKLogger.logError(TAG, "${this@CentrifugeAuthenticator} failed to fetch new token with error: $error")
                    }
                }
            }
        }
    }

}

/*
 * Supplies connection tokens to the Centrifuge client from the SDK's Authenticator. When the
 * client asks for a token, a coroutine is launched in the given scope; it discards the cached
 * token, fetches a new one and reports the result through the TokenCallback helpers.
 * getConnectionToken returns before that coroutine finishes, so if the scope is cancelled first,
 * the callback is never called.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway.api_client.centrifuge

import io.github.centrifugal.centrifuge.ConnectionTokenEvent
import io.github.centrifugal.centrifuge.ConnectionTokenGetter
import io.github.centrifugal.centrifuge.TokenCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import space.melnotia.chat_sdk.core_module.chat_core.auth.Authenticator
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Success

class AuthenticatorCentrifugeTokenGetter(
    private val coroutineScope: CoroutineScope,
    private val authenticator: Authenticator
) : ConnectionTokenGetter() {

    /**
     * The event argument is ignored, so every token request is handled the same way.
     */
    override fun getConnectionToken(event: ConnectionTokenEvent, cb: TokenCallback) {
        fetchToken(cb)
    }

    private fun fetchToken(callback: TokenCallback) {
        coroutineScope.launch {
            // Drop the cached token so that a fresh one is requested
            authenticator.invalidateCurrentToken()
            val authTokenResult = authenticator.fetchToken()

            when (authTokenResult) {
                is Success -> callback.onTokenReceive(authTokenResult.value)
                is Failure -> callback.onErrorReceive(
                    Exception(authTokenResult.error.toString())
                )
            }
        }
    }
}

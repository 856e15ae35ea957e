/*
 * Supplies the Centrifuge client with renewed connection tokens by asking the Authenticator,
 * completing the library callback asynchronously from a coroutine.
 */
package space.melnotia.app.data.network.instant_events_gateway.api_client.centrifuge

import io.github.centrifugal.centrifuge.ConnectionTokenEvent
import io.github.centrifugal.centrifuge.ConnectionTokenGetter
import io.github.centrifugal.centrifuge.TokenCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import space.melnotia.app.auth.Authenticator
import space.melnotia.app.common.Failure
import space.melnotia.app.common.Success

internal class AuthenticatorCentrifugeTokenGetter(
    private val coroutineScope: CoroutineScope,
    private val authenticator: Authenticator
) : ConnectionTokenGetter() {

    /**
     * The Centrifuge client calls this when it needs a fresh token; the event's contents are not
     * used.
     */
    override fun getConnectionToken(event: ConnectionTokenEvent, cb: TokenCallback) {
        fetchToken(cb)
    }

    /**
     * Returns at once; the callback is completed later inside the launched coroutine, with either
     * the token or an exception built from the failure's text.
     */
    private fun fetchToken(callback: TokenCallback) {
        coroutineScope.launch {
            // The current token is invalidated first so the following fetch is expected to obtain
            // a new one rather than the token already in use.
            authenticator.invalidateCurrentToken()

            when(val result = authenticator.fetchToken()) {
                is Success -> onTokenReceive(callback, result.value)
                is Failure -> onErrorReceive(callback, Exception(result.error.toString()))
            }
        }
    }

}

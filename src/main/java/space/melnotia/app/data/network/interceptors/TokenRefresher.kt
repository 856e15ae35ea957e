/*
 * Coordinates access-token refresh so that concurrent callers share one refresh request. Each
 * refreshToken call first subscribes its callback to a shared event flow on the main dispatcher.
 * It then starts a refresh only if none is in progress. The outcome is emitted once as a
 * TokenRefreshEvent, and the subscribers collecting at that moment hand it to their callbacks and
 * stop collecting. The tokenRefreshing flag is the only guard against duplicate requests and is
 * cleared before each emission.
 */
package space.melnotia.app.data.network.interceptors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import space.melnotia.app.data.entities.auth.TokenData
import space.melnotia.app.data.network.ApiGateway
import space.melnotia.app.data.network.AuthTokenProvider
import space.melnotia.app.data.network.callbacks.GetTokenApiCallback
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.data.network.errors.NetworkErrorMessage

class TokenRefresher(
    private val apiGateway: ApiGateway,
    private val authTokenProvider: AuthTokenProvider,
) {
    private var tokenRefreshing = false
    /**
     * Has no replay or buffer, so an event reaches only the callbacks that are already collecting
     * when it is emitted.
     */
    internal val refreshTokenEventFlow = MutableSharedFlow<TokenRefreshEvent>()

    fun refreshToken(callback: GetTokenApiCallback) {
        // Subscribing first queues the collector on the main dispatcher ahead of any emission the
        // refresh below can schedule.
        subscribeRefreshToken(callback)
        startRefreshTokenIfNotStarted()
    }

    private fun startRefreshTokenIfNotStarted() {
        if (tokenRefreshing) return
        tokenRefreshing = true

        // A null or empty refresh token fails immediately with an Error event and makes no network
        // call.
        val refreshToken: String? = authTokenProvider.getTokenData().refreshToken
        if (!refreshToken.isNullOrEmpty()) {
            startRefreshToken(refreshToken)
        } else {
            onTokenRefreshError()
        }
    }

    private fun startRefreshToken(refreshToken: String) {
        apiGateway.refreshToken(refreshToken, object : GetTokenApiCallback() {
            override fun onSuccess(data: TokenData?) {
                // Cleared before emitting, so a callback that reacts to the result can start a new
                // refresh.
                tokenRefreshing = false
                CoroutineScope(Dispatchers.Main).launch {
                    refreshTokenEventFlow.emit(TokenRefreshEvent.Success(data))
                }
            }

            override fun onError(errorResponse: ApiErrorResponse) {
                // The API error detail is dropped, and subscribers receive a not-authorized error
                // instead.
                onTokenRefreshError()
            }
        })
    }

    private fun onTokenRefreshError() {
        tokenRefreshing = false
        CoroutineScope(Dispatchers.Main).launch {
            refreshTokenEventFlow.emit(TokenRefreshEvent.Error)
        }
    }

    private fun subscribeRefreshToken(callback: GetTokenApiCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            // Handles only the first event, then stops listening
            refreshTokenEventFlow.filterNotNull().collect { tokenRefreshEvent ->
                onTokenRefreshDataReceived(tokenRefreshEvent, callback)
                cancel()
            }
        }
    }

    internal fun onTokenRefreshDataReceived(token: TokenRefreshEvent, callback: GetTokenApiCallback) {
        if (token is TokenRefreshEvent.Success) {
            callback.onSuccess(token.tokenData)
        } else if (token is TokenRefreshEvent.Error) {
            callback.onError(
                ApiErrorResponse(NetworkErrorMessage.NOT_AUTHORIZED.getMessage())
            )
        }
    }
}

/*
 * Outcome of a token refresh: a single error object, or a success whose token data may be null.
 */
package space.melnotia.app.data.network.interceptors

import space.melnotia.app.data.entities.auth.TokenData

sealed class TokenRefreshEvent {
    object Error : TokenRefreshEvent()
    class Success(val tokenData: TokenData?) : TokenRefreshEvent()
}

/*
 * Contract for getting an auth token as a success-or-error Result, and for invalidating the
 * current token.
 */
package space.melnotia.app.auth

import space.melnotia.app.common.Result
import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthToken
import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthenticatorError

interface Authenticator {

    suspend fun fetchToken(): Result<AuthToken, AuthenticatorError>

    fun invalidateCurrentToken()
}

/*
 * A sealed error type whose Error variant carries a message string.
 */
package space.melnotia.app.data.entities.auth.instant_events_gateway

sealed class AuthenticatorError {
    data class Error(val message: String) : AuthenticatorError()
}

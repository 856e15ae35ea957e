/*
 * Authentication failures: a wrapped exception, or rejected credentials.
 */
package space.melnotia.chat_sdk.core_module.data.entities.auth

sealed class AuthenticatorError {
    class ExternalError(val error: Exception) : AuthenticatorError()
    object CredentialsRejected : AuthenticatorError()
}

package space.melnotia.chat_sdk.core_module.chat_core.auth

import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthToken
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthenticatorError

/** Contract to retrieve the token used for authenticated requests */
interface Authenticator {
    /** Returns the current token, or null if authentication token is not set */
    fun currentToken(): AuthToken?

    suspend fun fetchToken(): Result<AuthToken, AuthenticatorError>

    /** Invalidates the authentication token */
    fun invalidateCurrentToken()
}

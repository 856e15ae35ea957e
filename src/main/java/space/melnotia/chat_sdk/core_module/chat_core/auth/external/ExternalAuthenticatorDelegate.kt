package space.melnotia.chat_sdk.core_module.chat_core.auth.external

import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthToken
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthenticatorError

/** Allows to fetch the auth token from external source */
interface ExternalAuthenticatorDelegate {
    /**
     * Called only when no token is cached; a Success result is cached by the caller until
     * invalidated.
     */
    suspend fun fetchToken(): Result<AuthToken, AuthenticatorError>
}

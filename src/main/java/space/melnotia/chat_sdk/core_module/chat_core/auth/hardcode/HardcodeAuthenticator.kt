/*
 * Always serves the single token given at construction: currentToken and fetchToken both return
 * it, and fetchToken always returns Success.
 */
package space.melnotia.chat_sdk.core_module.chat_core.auth.hardcode

import space.melnotia.chat_sdk.core_module.chat_core.auth.Authenticator
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthToken
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthenticatorError

/** Allows to authenticate the SDK with a hardcoded token */
internal class HardcodeAuthenticator(private val authToken: AuthToken) : Authenticator {
    override fun currentToken(): AuthToken = authToken

    /**
     * There is nothing to clear, so the next fetchToken hands out the same token again.
     */
    override fun invalidateCurrentToken() = Unit

    override suspend fun fetchToken(): Result<AuthToken, AuthenticatorError> = Success(authToken)
}

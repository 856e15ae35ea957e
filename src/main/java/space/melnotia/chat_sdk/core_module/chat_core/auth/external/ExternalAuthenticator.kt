/*
 * Caches a token supplied by an ExternalAuthenticatorDelegate, optionally seeded through the
 * constructor. fetchToken returns the held token or, when there is none, asks the delegate and
 * keeps a successful result. Failures are returned as they are, and nothing is cached.
 */
package space.melnotia.chat_sdk.core_module.chat_core.auth.external

import space.melnotia.chat_sdk.core_module.chat_core.auth.Authenticator
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthToken
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthenticatorError

internal class ExternalAuthenticator(
    private val delegate: ExternalAuthenticatorDelegate,
    authToken: AuthToken? = null,
) : Authenticator {

    @Volatile
    private var authToken: AuthToken? = null
        set(value) {
            // Reads and writes lock on the delegate, so only the field access is serialized, not
            // the whole check-then-fetch sequence in fetchToken.
            synchronized(delegate) {
                field = value
            }
        }
        get() {
            synchronized(delegate) {
                return field
            }
        }

    init {
        // Goes through the setter so the seed token is written under the same lock as later
        // updates.
        this.authToken = authToken
    }

    override fun currentToken(): AuthToken? = authToken

    override fun invalidateCurrentToken() {
        authToken = null
    }

    override suspend fun fetchToken(): Result<AuthToken, AuthenticatorError> {
        val currentToken = authToken
        return if (currentToken != null) {
            Success(currentToken)
        } else {
           delegate.fetchToken().apply {
               if (this is Success) {
                   authToken = value
               }
           }
        }
    }
}

/*
 * Signs in with the stored app id, username and password through an AuthRequestExecutor built on
 * an UnauthorizedRestService, and caches the resulting token. fetchToken reuses the cached token
 * until invalidateCurrentToken clears it, and the next call then signs in again. Results other
 * than Success are returned unchanged and leave the cache empty.
 */
package space.melnotia.chat_sdk.core_module.chat_core.auth.password

import space.melnotia.chat_sdk.core_module.chat_core.auth.Authenticator
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.auth.AppId
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthToken
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthenticatorError
import space.melnotia.chat_sdk.core_module.di.RestGatewayServicesProvider
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.RestGatewayRequestExecutor
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.auth.AuthRequestExecutor
import space.melnotia.chat_sdk.core_module.rest_gateway.services.UnauthorizedRestService

internal class PasswordAuthenticator(
    private val appId: AppId,
    private val username: String,
    private val password: String,
) : Authenticator {

    @Volatile
    private var authToken: AuthToken? = null
        set(value) {
            // Locks on requestExecutor, which is assigned after this property. The initial null is
            // stored straight into the backing field without calling this setter.
            synchronized(requestExecutor) {
                field = value
            }
        }
        get() {
            synchronized(requestExecutor) {
                return field
            }
        }

    /**
     * Created once for each authenticator, so every sign-in from this instance shares one executor
     * and one service.
     */
    private val requestExecutor: AuthRequestExecutor = createRequestExecutor()

    override fun currentToken(): AuthToken? = authToken

    override fun invalidateCurrentToken() {
        authToken = null
    }

    override suspend fun fetchToken(): Result<AuthToken, AuthenticatorError> {
        val currentToken = authToken
        return if (currentToken != null) {
            Success(currentToken)
        } else {
            // The credentials are sent on every fetch made while no token is cached; apply returns
            // the sign-in result itself.
            requestExecutor.signIn(appId, username, password).apply {
                when (this) {
                    is Success -> {
                        authToken = value
                    }
                    else -> {}
                }
            }
        }
    }

    private fun createRequestExecutor(): AuthRequestExecutor {
        val service: UnauthorizedRestService = RestGatewayServicesProvider.createUnauthorizedRestService()
        return AuthRequestExecutor(RestGatewayRequestExecutor(), service)
    }
}

/*
 * Stores, obtains and refreshes auth tokens. Each token comes from the API gateway, the repository
 * or a caller, and is kept in AuthKeyValueStorage. Network token responses pass through one
 * wrapper, which saves the token before telling the caller it succeeded, so readers of
 * getTokenData see the new value inside onSuccess. This model also serves as the token provider
 * for its own TokenRefresher. A suspend wrapper turns the callback-based refresh into an
 * ExecutionResult.
 */
package space.melnotia.app.mvp.models.auth

import kotlinx.coroutines.suspendCancellableCoroutine
import space.melnotia.app.data.database.AuthKeyValueStorage
import space.melnotia.app.data.entities.auth.TokenData
import space.melnotia.app.data.network.ApiGateway
import space.melnotia.app.data.network.AuthTokenProvider
import space.melnotia.app.data.network.callbacks.GetTokenApiCallback
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.data.network.interceptors.TokenRefresher
import space.melnotia.app.data.repositories.auth.AuthRepository
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.extensions.coroutines.resumeIfActive
import space.melnotia.app.mvp.models.base.SimpleCallback

class AuthModelProd(
    private val apiGateway: ApiGateway,
    private val authRepository: AuthRepository
): AuthModel, AuthTokenProvider {

    /**
     * Reads the stored token every time and keeps no cached copy, so a save takes effect on the
     * next call.
     */
    override fun getTokenData(): TokenData {
        return AuthKeyValueStorage.getTokenData()
    }

    /**
     * The refresher receives the wrapping callback, so the refreshed token is stored before the
     * caller's onSuccess runs.
     */
    override fun refreshTokenData(callback: SimpleCallback) {
        val tokenApiCallback = createTokenApiCallback(callback)
        tokenRefresher.refreshToken(callback = tokenApiCallback)
    }

    override fun getTokenData(callback: AuthModel.GetTokenDataCallback) {
        val tokenData = getTokenData()
        callback.onSuccess(tokenData)
    }

    override fun signInAsGuest(callback: SimpleCallback) {
        val tokenApiCallback = createTokenApiCallback(callback)
        apiGateway.getGuestToken(tokenDataApiCallback = tokenApiCallback)
    }

    override fun signInAsTempUser(tokenData: TokenData) {
        saveTokenData(tokenData = tokenData)
    }

    override fun removeTokenData() {
        saveTokenData(tokenData = null)
    }

    override suspend fun signIn(
        email: String,
        password: String
    ): ExecutionResult<Unit> {
        return authRepository.signIn(email = email, password = password)
    }

    /**
     * Suspends until the refresh callback fires. On success it reads the token that was just
     * saved, not the network payload. resumeIfActive skips resuming if the caller was cancelled or
     * the continuation was already resumed.
     */
    override suspend fun getUpdatedTokenData(): ExecutionResult<TokenData> = suspendCancellableCoroutine { continuation ->
        val simpleCallback = object : SimpleCallback {
            override fun onSuccess() {
                val tokenData = getTokenData()
                continuation.resumeIfActive(ExecutionResult.Success(tokenData))
            }

            override fun onError(error: String) {
                continuation.resumeIfActive(ExecutionResult.Error(message = error))
            }
        }
        refreshTokenData(callback = simpleCallback)
    }

    /**
     * Shared by guest sign-in and refresh. A success with null data still saves it, which clears
     * the stored token the way removeTokenData does, and then reports success.
     */
    private fun createTokenApiCallback(callback: SimpleCallback) = object : GetTokenApiCallback() {
        override fun onSuccess(data: TokenData?) {
            saveTokenData(tokenData = data)
            callback.onSuccess()
        }

        override fun onError(errorResponse: ApiErrorResponse) {
            callback.onError(errorResponse.message)
        }
    }

    private fun saveTokenData(tokenData: TokenData?) {
        AuthKeyValueStorage.saveTokenData(tokenData = tokenData)
    }

    /**
     * Passes this model as the token provider, so the refresher reads and refreshes tokens through
     * the methods above.
     */
    private val tokenRefresher = TokenRefresher(apiGateway = apiGateway, authTokenProvider = this)
}

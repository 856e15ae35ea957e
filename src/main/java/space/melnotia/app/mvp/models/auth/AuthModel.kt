/*
 * Sign-in and token operations. Sign-in with email and password suspends and returns a result.
 * Token lookup and guest sign-in report back through callbacks. Temporary-user sign-in and token
 * removal act directly on the stored token data.
 */
package space.melnotia.app.mvp.models.auth

import space.melnotia.app.data.entities.auth.TokenData
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.base.SimpleCallback
import space.melnotia.app.mvp.models.base.SuccessCallback

interface AuthModel {

    suspend fun signIn(
        email: String,
        password: String
    ): ExecutionResult<Unit>
    suspend fun getUpdatedTokenData(): ExecutionResult<TokenData>

    fun getTokenData(callback: GetTokenDataCallback)
    fun signInAsGuest(callback: SimpleCallback)
    fun signInAsTempUser(tokenData: TokenData)
    fun removeTokenData()

    interface GetTokenDataCallback: SuccessCallback<TokenData>
}

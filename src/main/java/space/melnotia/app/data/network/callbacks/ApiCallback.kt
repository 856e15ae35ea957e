package space.melnotia.app.data.network.callbacks

import java.net.HttpURLConnection
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Call
import retrofit2.Response
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.network.AuthTokenProvider
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.mvp.models.auth.AuthModel
import space.melnotia.app.mvp.models.base.SimpleCallback
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.mvp.models.visual_effects.VisualEffectsModel
import space.melnotia.app.ui.extensions.AppEventsManager

/**
 * Retrofit callback that recovers from a 401 by signing in as a guest or refreshing tokens, then
 * retries the same request with itself as callback.
 */
abstract class ApiCallback<Type> : NetworkCallback<Type?>, KoinComponent {

    private val authModel: AuthModel by inject()
    private val userModel: UserModel by inject()
    private val visualEffectsModel: VisualEffectsModel by inject()

    private val authTokenProvider: AuthTokenProvider by inject()

    private var isRepeated = false

    // Callers that only send a request and need no result override nothing
    override fun onSuccess(data: Type?) {}

    override fun handleError(call: Call<Type?>, response: Response<Type?>) {
        // Only a 401 on the first attempt is intercepted here; every other error falls through to
        // the plain error path.
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && !isRepeated) {
            handleNotAuthorizedError(call)
        } else {
            super.handleError(call, response)
        }
    }

    private fun handleNotAuthorizedError(call: Call<Type?>) {
        val tokenData = authTokenProvider.getTokenData()
        // Without any tokens sign in as guest, otherwise try to refresh the session
        if (tokenData.accessToken.isNullOrEmpty() && tokenData.refreshToken.isNullOrEmpty()) {
            signInAsGuest(call)
        } else {
            refreshToken(call)
        }
    }

    /**
     * A failed guest sign-in is reported through onError as a plain message, with no response
     * code.
     */
    private fun signInAsGuest(callAfterAction: Call<Type?>) {
        userModel.signInAsGuest(object : SimpleCallback {
            override fun onSuccess() {
                repeatCall(callAfterAction)
            }

            override fun onError(error: String) {
                val errorResponse = ApiErrorResponse(error)
                this@ApiCallback.onError(errorResponse)
            }
        })
    }

    /**
     * A failed refresh is not reported through onError; the session is cleared and a logout event
     * is sent.
     */
    private fun refreshToken(callAfterAction: Call<Type?>) {
        authTokenProvider.refreshTokenData(object : SimpleCallback {
            override fun onSuccess() {
                repeatCall(callAfterAction)
            }

            override fun onError(error: String) {
                logout()
            }
        })
    }

    /**
     * A Retrofit call can be executed only once, so a clone is enqueued; a 401 on the retry is
     * reported as a plain error.
     */
    private fun repeatCall(call: Call<Type?>) {
        isRepeated = true
        val repeatedCall = call.clone()
        repeatedCall.enqueue(this)
    }

    private fun logout() {
        userModel.removeUserData()
        authModel.removeTokenData()
        visualEffectsModel.clearVisualEffects()
        AppEventsManager.sendLogoutEvent(LogoutCause.AUTHORIZATION_ERROR)
    }
}

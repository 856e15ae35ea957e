/*
 * Checks regular-user authorization by reading the stored token, then the stored authorization
 * type. If both pass, it waits for a user reload before reporting. Any failed check leads to the
 * unauthorized callback, which says whether a regular sign-in has happened before. The check runs
 * in a coroutine on the main dispatcher, so the callbacks are invoked there.
 */
package space.melnotia.app.mvp.models.auth

import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import space.melnotia.app.data.database.UserKeyValueStorage
import space.melnotia.app.data.entities.auth.TokenData
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.entities.user.UserAuthorizationType
import space.melnotia.app.mvp.models.user.UserModel

class CheckAuthModelProd(
    private val userModel: UserModel,
    private val authModel: AuthModel
): CheckAuthModel {

    /**
     * Each call creates a fresh scope that is never cancelled, so the check always runs to
     * completion.
     */
    override fun checkUserAuthorization(callback: CheckAuthModel.CheckUserAuthorizationCallback) {
        val scope = CoroutineScope(context = Dispatchers.Main)
        scope.launch {
            val userIsAuthorizedAsRegular = isUserAuthorizedAsRegular()
            if (userIsAuthorizedAsRegular) {
                callback.onUserIsAuthorizedAsRegular()
            } else {
                val hasUserAuthorizedBeforeAsRegular = hasUserAuthorizedBeforeAsRegular()
                callback.onUserIsUnauthorized(
                    hasUserAuthorizedBeforeAsRegular = hasUserAuthorizedBeforeAsRegular
                )
            }
        }
    }

    /**
     * Each check is a short-circuit. With no access token the result is false and the
     * authorization type is never read. With a token but a non-regular or missing type, the result
     * is false and no reload happens. Only when both pass does it reload the user and return true.
     */
    private suspend fun isUserAuthorizedAsRegular(): Boolean {
        val tokenData = getTokenData()
        if (tokenData?.accessToken == null) {
            return false
        }
        val userAuthorizationType = getUserAuthorizationType()
        val userIsAuthorizedAsRegular = (userAuthorizationType
            == UserAuthorizationType.AUTHORIZED_AS_REGULAR)
        if (userIsAuthorizedAsRegular.not()) {
            return false
        }
        tryUpdateUser()
        return true
    }

    /**
     * The callback has one path, onSuccess, so the coroutine resumes as soon as authModel delivers
     * the token.
     */
    private suspend fun getTokenData(): TokenData? = suspendCoroutine { continuation ->
        val callback = object : AuthModel.GetTokenDataCallback {
            override fun onSuccess(data: TokenData) {
                val result = Result.success(data)
                continuation.resumeWith(result)
            }
        }
        authModel.getTokenData(callback = callback)
    }

    // Loading errors are ignored: the user stays authorized either way
    private suspend fun tryUpdateUser() {
        // Both outcomes resume with Unit, so the check only waits for loadUser to finish and
        // cannot fail here.
        suspendCoroutine<Unit> { continuation ->
            val callback = object : UserModel.GetUserCallback {
                override fun onSuccess(data: User) {
                    continuation.resumeWith(Result.success(Unit))
                }

                override fun onError(error: String) {
                    continuation.resumeWith(Result.success(Unit))
                }
            }
            userModel.loadUser(callback = callback)
        }
    }

    private fun getUserAuthorizationType(): UserAuthorizationType? {
        return UserKeyValueStorage.getUserAuthorizationType()
    }

    /**
     * This stored flag decides which unauthorized case the callback reports.
     */
    private fun hasUserAuthorizedBeforeAsRegular(): Boolean {
        return UserKeyValueStorage.getIsUserAuthorizeAsRegularHappened()
    }
}

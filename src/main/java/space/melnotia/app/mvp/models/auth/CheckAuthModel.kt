/*
 * Decides whether the user is signed in as a regular user and reports the outcome through a
 * callback.
 */
package space.melnotia.app.mvp.models.auth

interface CheckAuthModel {
    fun checkUserAuthorization(callback: CheckUserAuthorizationCallback)

    interface CheckUserAuthorizationCallback {
        fun onUserIsAuthorizedAsRegular()
        fun onUserIsUnauthorized(hasUserAuthorizedBeforeAsRegular: Boolean)
    }
}

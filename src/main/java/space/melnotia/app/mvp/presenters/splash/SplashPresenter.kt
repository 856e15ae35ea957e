/*
 * Decides where the app goes after launch. Permissions are fetched in a coroutine in
 * presenterScope. Only a success moves on to the authorization check, while an error shows a
 * message that the retry button hides before fetching again. An authorized regular user with a
 * correct cached name goes to the last visited space if one is stored and loads, and otherwise to
 * the spaces list. A name that is not correct leads to name input with the cached email. An
 * unauthorized user goes to sign in.
 */
package space.melnotia.app.mvp.presenters.splash

import moxy.presenterScope

import kotlinx.coroutines.launch

import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.auth.CheckAuthModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.static_info.StaticInfoModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.splash.SplashView

class SplashPresenter(
    private val checkAuthModel: CheckAuthModel,
    private val spacesModel: SpacesModel,
    private val staticInfoModel: StaticInfoModel,
    private val userModel: UserModel,
) : BasePresenter<SplashView>() {

    override fun onFirstViewAttach() {
        getPermissions()
    }

    fun onRetryGetPermissionButtonClicked() {
        viewState.hideGetPermissionsError()
        getPermissions()
    }

    private fun getPermissions() {
        presenterScope.launch {
            val getPermissionsResult = staticInfoModel.getPermissions()
            // For a result that is neither Success nor Error, no view method is called.
            if (getPermissionsResult is ExecutionResult.Success) {
                checkUserAuthorization()
            } else if (getPermissionsResult is ExecutionResult.Error) {
                viewState.showGetPermissionsError(getPermissionsResult.message)
            }
        }
    }

    private fun checkUserAuthorization() {
        checkAuthModel.checkUserAuthorization(object : CheckAuthModel.CheckUserAuthorizationCallback {
            override fun onUserIsAuthorizedAsRegular() {
                if (userModel.isCachedUserNameCorrect()) {
                    getLastVisitedSpaceId()
                } else {
                    // When the name check fails, this expects a cached user with an email. If
                    // either is null, this line throws.
                    val email = userModel.getCachedUser()!!.email!!
                    viewState.showUserInputName(email)
                }
            }

            override fun onUserIsUnauthorized(hasUserAuthorizedBeforeAsRegular: Boolean) {
                viewState.showSignIn()
            }
        })
    }

    private fun getLastVisitedSpaceId() {
        spacesModel.getLastVisitedSpaceId(object : SpacesModel.GetSpaceIdCallback {
            override fun onSuccess(data: String?) {
                // A null id leads to the spaces list rather than to a specific space.
                if (data == null) {
                    viewState.showUserSpaces()
                } else {
                    loadLastVisitedSpace(data)
                }
            }
        })
    }

    private fun loadLastVisitedSpace(spaceId: String) {
        spacesModel.getSpace(spaceId, object : SpacesModel.GetSpaceCallback {
            override fun onSuccess(data: Space) {
                viewState.showLastVisitedSpace(data)
            }

            // When a stored id's space fails to load, this falls back to the spaces list, the same
            // as having no id.
            override fun onError(error: String) {
                viewState.showUserSpaces()
            }
        })
    }
}

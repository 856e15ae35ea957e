/*
 * Drives the spaces list screen. On every view attach it may first route to an initial space or
 * the user's default room, then loads the user's spaces and the user. Spaces loading shows a full
 * loading indicator until a non-empty list has been stored, and a refresh indicator after that.
 * Sign out and account deletion share the startSignOut and endSignOut progress calls, and they end
 * in either showUserSignedOut or showSignOutError.
 */
package space.melnotia.app.mvp.presenters.spaces

import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.mvp.models.base.SimpleCallback
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.spaces.SpacesView
import space.melnotia.app.ui.fragments.spaces.SpacesAnalyticsScreenEvent

class SpacesPresenter(
    initialSpace: Space?,
    private val userModel: UserModel,
    private val spacesModel: SpacesModel,
) : BasePresenter<SpacesView>() {
    /**
     * This is consumed on the first attach that sees it. It is set to null after being shown, so
     * later attaches go on to the default room check.
     */
    private var initialSpace = initialSpace
    /**
     * This is the last successfully loaded list. It is null until the first success and is left
     * unchanged when a load fails.
     */
    private var userSpaces: List<Space>? = null

    override fun attachView(view: SpacesView) {
        // This runs on every attach, not only the first. Once the initial space has been consumed,
        // each reattach may show the default room again.
        showSpaceOrDefaultRoomIfNeed()

        super.attachView(view)

        loadSpaces()
        loadUser()
    }

    fun onRefreshDataRequested() {
        loadSpaces()
    }

    fun onSignOutButtonClicked() {
        viewState.startSignOut()

        userModel.signOut(object : SimpleCallback {
            override fun onSuccess() {
                viewState.sendAnalyticsEvent(SpacesAnalyticsScreenEvent.SignOut)
                viewState.endSignOut()
                viewState.showUserSignedOut()
            }

            override fun onError(error: String) {
                viewState.endSignOut()
                viewState.showSignOutError(error)
            }
        })
    }

    fun onDeleteAccountButtonClicked(password: String) {
        val user = userModel.getCachedUser()
        // Without a cached user id nothing happens: no progress is shown and removeUser is not
        // called.
        val userId = user?.id ?: return

        viewState.startSignOut()

        userModel.removeUser(userId, password, object : SimpleCallback {
            override fun onSuccess() {
                viewState.endSignOut()
                viewState.showUserSignedOut()
            }

            override fun onError(error: String) {
                viewState.endSignOut()
                viewState.showSignOutError(error)
            }
        })
    }

    private fun loadSpaces() {
        // Example: before any success, or after an empty list was loaded, this is true and
        // startSpacesLoading is used. After a list with items, a refresh uses
        // startSpacesRefreshing.
        val isFirstTimeLoading = userSpaces.isNullOrEmpty()
        loadSpaces(isFirstTimeLoading)
    }

    private fun loadSpaces(isFirstTimeLoading: Boolean) {
        showLoading(isFirstTimeLoading)

        spacesModel.getUserSpaces(object : SpacesModel.GetUserSpacesCallback {
            override fun onSuccess(data: List<Space>) {
                // This ends the indicator chosen when the request started, so each start call is
                // paired with the matching end call even if userSpaces changes in the meantime.
                hideLoading(isFirstTimeLoading)
                onSpacesLoadingSuccess(data)
            }

            override fun onError(error: String) {
                hideLoading(isFirstTimeLoading)
                onSpacesLoadingError(error)
            }
        })
    }

    private fun showLoading(isFirstTimeLoading: Boolean) {
        if (isFirstTimeLoading) {
            viewState.startSpacesLoading()
        } else {
            viewState.startSpacesRefreshing()
        }
    }

    private fun hideLoading(isFirstTimeLoading: Boolean) {
        if (isFirstTimeLoading) {
            viewState.endSpacesLoading()
        } else {
            viewState.endSpacesRefreshing()
        }
    }

    private fun onSpacesLoadingSuccess(data: List<Space>) {
        this.userSpaces = data
        viewState.showSpaces(this.userSpaces!!)
    }

    private fun onSpacesLoadingError(error: String) {
        viewState.showSpacesLoadingError(error)
    }

    private fun loadUser() {
        userModel.loadUser(object : UserModel.GetUserCallback {
            override fun onSuccess(data: User) {
                viewState.showUser(data)
            }

            // On load failure falls back to the cached user; nothing is shown if no user is cached.
            override fun onError(error: String) {
                val user = userModel.getCachedUser() ?: return
                viewState.showUser(user)
            }
        })
    }

    private fun showSpaceOrDefaultRoomIfNeed() {
        if (initialSpace != null) {
            viewState.showSpace(initialSpace!!)
            initialSpace = null
            return
        }

        val room = userModel.getDefaultRoom()
        // This needs both a default room and its alias. The !! on the next line depends on this
        // check.
        if (room?.alias == null) return

        viewState.showDefaultRoom(room.alias!!)
    }
}

package space.melnotia.app.events.component.room_link

import kotlinx.coroutines.launch
import moxy.presenterScope
import space.melnotia.app.data.entities.auth.TokenData
import space.melnotia.app.data.entities.room.link.RoomLinkData
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.entities.user.UserAuthorizationType
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.events.base.Event
import space.melnotia.app.events.base.EventPresenter
import space.melnotia.app.events.base.RoomLinkEvent
import space.melnotia.app.events.base.RoomLinkEventAction
import space.melnotia.app.mvp.models.base.SimpleCallback
import space.melnotia.app.mvp.models.deep_links.EventsModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.ui.extensions.AppEventsManager

/**
 * Drives a room-link event through a chain of actions: each step copies the current event with a
 * new action and hands it back through updateEvent, so the chain runs ACCEPT, CHECK_AUTHORIZATION,
 * then optionally CONFIRM_ACCOUNT_CHANGE and AUTHORIZE, and finally SHOW_ROOM.
 */
class RoomLinkEventPresenter(
    eventsModel: EventsModel,
    private val userModel: UserModel,
    private val spaceModel: SpacesModel,
    private val isNeedUserConfirmation: Boolean,
) : EventPresenter<RoomLinkEventView>(eventsModel) {

    /**
     * The event being processed; null after clearEvent, which makes any later updateEventAction a
     * no-op.
     */
    private var currentEvent: RoomLinkEvent? = null
    /**
     * Set only by onAuthorizationStarted; the account-change dialog appears only while it is
     * ROOM_LINK.
     */
    private var logoutCause: LogoutCause = LogoutCause.NONE

    override fun canHandleEvent(event: Event): Boolean {
        return event is RoomLinkEvent
    }

    override fun handleEvent(event: Event) {
        // Safe only because the base class calls this after canHandleEvent accepted the event; any
        // other type would throw ClassCastException.
        event as RoomLinkEvent
        currentEvent = event

        when (event.action) {
            RoomLinkEventAction.ACCEPT -> accept()
            RoomLinkEventAction.SHOW_ROOM -> showRoom(event)
            RoomLinkEventAction.CHECK_AUTHORIZATION -> checkAuthorization(event)
            RoomLinkEventAction.CONFIRM_ACCOUNT_CHANGE -> confirmAccountChange()
            RoomLinkEventAction.AUTHORIZE -> authorize(event)
            else -> {
                // Do nothing
            }
        }
    }

    override fun onEventCantBeHandled(event: Event) {
        viewState.showEventCantBeHandled()
    }

    override fun clearEvent() {
        super.clearEvent()
        currentEvent = null
    }

    fun onRoomJoinConfirmationAccepted() {
        updateEventAction(RoomLinkEventAction.CHECK_AUTHORIZATION)
    }

    fun onRoomJoinConfirmationDeclined() {
        clearEvent()
    }

    fun onAuthorizationStarted(logoutCause: LogoutCause?) {
        // A null cause is stored as NONE, so a later CONFIRM_ACCOUNT_CHANGE shows no dialog.
        this.logoutCause = logoutCause ?: LogoutCause.NONE

        if (this.logoutCause == LogoutCause.AUTHORIZATION_ERROR) {
            clearEvent()
        }
    }

    fun onAccountChangeAccepted() {
        updateEventAction(RoomLinkEventAction.AUTHORIZE)
    }

    private fun accept() {
        if (isNeedUserConfirmation) {
            viewState.showRoomJoiningConfirmation()
        } else {
            updateEventAction(RoomLinkEventAction.CHECK_AUTHORIZATION)
        }
    }

    /**
     * A temp session is always ended first. For example, with both tokens null the event goes
     * straight to SHOW_ROOM; with tokens and a regular user it signs out and waits; with tokens
     * and no regular user it goes to AUTHORIZE.
     */
    private fun checkAuthorization(event: RoomLinkEvent) {
        if (isUserAuthorizedAsTemp()) {
            // Synchronous sign-out, so the regular-user check below sees the updated authorization
            // type.
            signOutOfTempUser()
        }

        if (hasNoTokenData(event)) {
            updateEventAction(RoomLinkEventAction.SHOW_ROOM)
        } else if (isUserAuthorizedAsRegular()) {
            signOut()
        } else {
            updateEventAction(RoomLinkEventAction.AUTHORIZE)
        }
    }

    private fun signOutOfTempUser() {
        userModel.signOutOfTempUser()
        viewState.sendAnalyticsEvent(RoomLinkAnalyticsEvent.SignOut)
    }

    private fun signOut() {
        userModel.signOut(object : SimpleCallback {
            override fun onSuccess() {
                // The logout event carries ROOM_LINK so that, if it comes back through
                // onAuthorizationStarted, confirmAccountChange will show its dialog.
                AppEventsManager.sendLogoutEvent(LogoutCause.ROOM_LINK)
                updateEventAction(RoomLinkEventAction.CONFIRM_ACCOUNT_CHANGE)
            }

            override fun onError(error: String) {
                showRoomLoadingError(error)
            }
        })
    }

    private fun confirmAccountChange() {
        // With any other cause the event stays at CONFIRM_ACCOUNT_CHANGE and does not move on.
        if (logoutCause == LogoutCause.ROOM_LINK) {
            viewState.showAccountChangeConfirmation()
        }
    }

    private fun authorize(event: RoomLinkEvent) {
        // TokenData takes the refresh token first and the access token second, the reverse of how
        // hasNoTokenData reads the two fields.
        signInAsTempUser(TokenData(event.data.refreshToken, event.data.accessToken))
        // The temp session is set up synchronously before loading, so the load runs under the new
        // tokens.
        loadTempUser(getPredefinedTempUser(event.data))
    }

    private fun signInAsTempUser(tokenData: TokenData) {
        userModel.signInAsTempUser(tokenData)
    }

    private fun loadTempUser(predefinedTempUser: User) {
        userModel.loadTempUser(predefinedTempUser, object : UserModel.GetUserCallback {
            override fun onSuccess(data: User) {
                viewState.sendAnalyticsEvent(RoomLinkAnalyticsEvent.SignIn)
                updateEventAction(RoomLinkEventAction.SHOW_ROOM)
            }

            override fun onError(error: String) {
                showRoomLoadingError(error)
            }
        })
    }

    private fun showRoom(event: RoomLinkEvent) {
        // The lookup runs in presenterScope, so it is cancelled when the presenter is destroyed
        // and neither branch then runs.
        presenterScope.launch {
            when (val roomResult = spaceModel.getRoomByAlias(event.roomAlias)) {
                is ExecutionResult.Success -> {
                    viewState.showRoomFromLink(event.roomAlias)
                    // Cleared only after the view is told, so the event is consumed once the room
                    // opens.
                    clearEvent()
                }

                is ExecutionResult.Error -> showRoomLoadingError(roomResult.message)
            }
        }
    }

    private fun isUserAuthorizedAsTemp(): Boolean =
        userModel.getUserAuthorizationType() == UserAuthorizationType.AUTHORIZED_AS_TEMP

    private fun isUserAuthorizedAsRegular(): Boolean =
        userModel.getUserAuthorizationType() == UserAuthorizationType.AUTHORIZED_AS_REGULAR

    /**
     * Only email, username and phone come from the link; the other three fields stay null.
     */
    private fun getPredefinedTempUser(roomLinkData: RoomLinkData): User =
        User(
            null,
            roomLinkData.email,
            roomLinkData.username,
            roomLinkData.phone,
            null,
            null
        )

    /**
     * A null message shows nothing, but the event is still cleared, so every failure ends the
     * chain.
     */
    private fun showRoomLoadingError(error: String?) {
        error?.let(viewState::showRoomLoadingError)
        clearEvent()
    }

    /**
     * Does nothing when there is no current event, such as after a decline or an authorization
     * error.
     */
    private fun updateEventAction(action: RoomLinkEventAction) {
        currentEvent
            ?.copy(action = action)
            ?.let {
                updateEvent(it)
            }
    }

    /**
     * True only when both tokens are missing; a single token is enough to take the sign-in path.
     */
    private fun hasNoTokenData(event: RoomLinkEvent): Boolean =
        event.data.accessToken == null && event.data.refreshToken == null
}

/*
 * Drives a space-invite event through a status-based flow: handleEvent stores the event and
 * branches on its status to show the invite dialog, ask for sign-in or activate the invite. View
 * callbacks move the flow on by passing a copy of the event with a new status to the base class's
 * updateEvent. Activation, whether it succeeds or fails, ends with clearEvent, and so does a
 * declined invite. currentEvent is the only state held here; it is set on each handleEvent and
 * dropped on clearEvent.
 */
package space.melnotia.app.events.component.space_invite

import kotlinx.coroutines.launch
import moxy.presenterScope
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.events.base.Event
import space.melnotia.app.events.base.EventPresenter
import space.melnotia.app.events.base.SpaceInviteEvent
import space.melnotia.app.events.base.SpaceInviteEventStatus
import space.melnotia.app.events.base.SpaceInviteEventStatus.ACCEPTED
import space.melnotia.app.events.base.SpaceInviteEventStatus.AUTHORIZED
import space.melnotia.app.events.base.SpaceInviteEventStatus.PENDING
import space.melnotia.app.events.base.SpaceInviteEventStatus.UNAUTHORIZED
import space.melnotia.app.events.base.SpaceInviteEventStatus.UNAUTHORIZED_WARNING_WAS_SHOWN
import space.melnotia.app.events.component.space_invite.SpaceInviteAnalyticsEvent.InviteActivated
import space.melnotia.app.mvp.models.auth.CheckAuthModel
import space.melnotia.app.mvp.models.deep_links.EventsModel
import space.melnotia.app.mvp.models.invites.InvitesModel

class SpaceInviteEventPresenter(
    eventsModel: EventsModel,
    private val checkAuthModel: CheckAuthModel,
    private val invitesModel: InvitesModel
) : EventPresenter<SpaceInviteEventView>(eventsModel) {

    /**
     * The event last passed to handleEvent; it is null before the first one and after clearEvent,
     * and while null, updateEventStatus does nothing.
     */
    private var currentEvent: SpaceInviteEvent? = null

    override fun clearEvent() {
        super.clearEvent()
        currentEvent = null
    }

    override fun onEventCantBeHandled(event: Event) {
        viewState.showEventCantBeHandled()
    }

    override fun canHandleEvent(event: Event): Boolean {
        return event is SpaceInviteEvent
    }

    override fun handleEvent(event: Event) {
        // Any other Event type makes this cast throw a ClassCastException.
        event as SpaceInviteEvent
        currentEvent = event
        // UNAUTHORIZED_WARNING_WAS_SHOWN falls into the empty branch, so that status triggers
        // nothing further here.
        when (event.status) {
            PENDING -> showSpaceInviteWithAuthorizationCheck()
            UNAUTHORIZED -> showAuthorization()
            AUTHORIZED -> showSpaceInviteDialog()
            ACCEPTED -> activateInvite()
            else -> { }
        }
    }

    fun onInviteAccepted() {
        updateEventStatus(ACCEPTED)
    }

    fun onInviteDeclined() {
        clearEvent()
    }

    fun onUnauthorizedWarningWasShown() {
        updateEventStatus(UNAUTHORIZED_WARNING_WAS_SHOWN)
    }

    fun onUserSignedIn() {
        updateEventStatus(AUTHORIZED)
    }

    private fun showAuthorization() {
        viewState.showAuthorization()
    }

    private fun showSpaceInviteDialog() {
        viewState.showSpaceInviteDialog()
    }

    private fun showSpaceInviteWithAuthorizationCheck() {
        // An authorized regular user goes straight to the dialog and the status stays unchanged;
        // otherwise the status becomes UNAUTHORIZED, whose branch in handleEvent shows
        // authorization.
        checkAuthModel.checkUserAuthorization(object : CheckAuthModel.CheckUserAuthorizationCallback {
            override fun onUserIsAuthorizedAsRegular() {
                showSpaceInviteDialog()
            }

            override fun onUserIsUnauthorized(hasUserAuthorizedBeforeAsRegular: Boolean) {
                updateEventStatus(UNAUTHORIZED)
            }
        })
    }

    private fun activateInvite() {
        presenterScope.launch {
            viewState.startActivateSpaceInvite()
            // Relies on handleEvent having stored the event before it called this method.
            val invite = currentEvent!!.spaceInvite
            when (val result = invitesModel.activateInvite(invite.spaceId, invite.inviteId)) {
                is ExecutionResult.Success -> {
                    viewState.sendAnalyticsEvent(InviteActivated)
                    viewState.endActivateSpaceInvite()
                    // The success screen needs a non-null Space; with null data the progress still
                    // ends and the event is still cleared.
                    result.data?.let { viewState.showActivateSpaceInviteSuccess(it) }
                    clearEvent()
                }

                is ExecutionResult.Error -> {
                    viewState.endActivateSpaceInvite()
                    // An error without a message is not shown, but the event is still cleared.
                    result.message?.let { viewState.showActivateSpaceInviteError(it) }
                    clearEvent()
                }
            }
        }
    }

    private fun updateEventStatus(state: SpaceInviteEventStatus) {
        currentEvent?.let {
            val updatedEvent = it.copy(status = state)
            updateEvent(updatedEvent)
        }
    }
}

/*
 * Walks a speaker invite through sign-in, showing the invite, server activation and opening the
 * invited room. handleEvent branches on the stored event's status. View callbacks move the flow
 * forward by passing a status-changed copy to updateEvent, or stop it with clearEvent.
 * isNeedUserConfirmation adds prompts before leaving the current room and before switching rooms.
 * The network steps run in presenterScope and wrap their work in the start and end activation
 * calls.
 */
package space.melnotia.app.events.component.speaker_invite

import kotlinx.coroutines.launch
import moxy.presenterScope
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.events.base.Event
import space.melnotia.app.events.base.EventPresenter
import space.melnotia.app.events.base.SpeakerInviteEvent
import space.melnotia.app.events.base.SpeakerInviteEventStatus
import space.melnotia.app.mvp.models.auth.CheckAuthModel
import space.melnotia.app.mvp.models.deep_links.EventsModel
import space.melnotia.app.mvp.models.invites.InvitesModel
import space.melnotia.app.mvp.models.spaces.SpacesModel

class SpeakerInviteEventPresenter(
    eventsModel: EventsModel,
    private val spaceModel: SpacesModel,
    private val checkAuthModel: CheckAuthModel,
    private val invitesModel: InvitesModel,
    private val isNeedUserConfirmation: Boolean
) : EventPresenter<SpeakerInviteEventView>(eventsModel) {

    /**
     * Set on each handleEvent and nulled by clearEvent. The coroutine steps read it with !!, so
     * they expect it to still be set when they run.
     */
    private var currentEvent: SpeakerInviteEvent? = null

    override fun clearEvent() {
        // After this, updateEventStatus does nothing until a new event arrives.
        super.clearEvent()
        currentEvent = null
    }

    override fun onEventCantBeHandled(event: Event) {
        viewState.showEventCantBeHandled()
    }

    override fun canHandleEvent(event: Event): Boolean {
        return event is SpeakerInviteEvent
    }

    override fun handleEvent(event: Event) {
        event as SpeakerInviteEvent
        currentEvent = event
        // Example with no confirmation and a signed-out user: PENDING leads to UNAUTHORIZED and
        // sign-in, AUTHORIZED after onUserSignedIn shows the invite, and ACCEPTED after
        // onInviteAccepted activates it. Other statuses, such as UNAUTHORIZED_WARNING_WAS_SHOWN,
        // get no action.
        when (event.status) {
            SpeakerInviteEventStatus.PENDING -> showSpeakerInviteWithAuthorizationCheck()
            SpeakerInviteEventStatus.UNAUTHORIZED -> showAuthorization()
            SpeakerInviteEventStatus.AUTHORIZED -> showSpeakerInvite()
            SpeakerInviteEventStatus.ACCEPTED -> activateInvite()
            else -> Unit
        }
    }

    fun onInviteAccepted() {
        updateEventStatus(SpeakerInviteEventStatus.ACCEPTED)
    }

    fun onInviteDeclined() {
        clearEvent()
    }

    fun onUnauthorizedWarningWasShown() {
        updateEventStatus(SpeakerInviteEventStatus.UNAUTHORIZED_WARNING_WAS_SHOWN)
    }

    fun onUserSignedIn() {
        updateEventStatus(SpeakerInviteEventStatus.AUTHORIZED)
    }

    fun onChangeRoomConfirmationAccepted() {
        getRoom()
    }

    fun onChangeRoomConfirmationDeclined() {
        clearEvent()
    }

    /**
     * Calls the view directly rather than setting UNAUTHORIZED, so the event's status is left
     * unchanged.
     */
    fun onCloseRoomConfirmationAccepted() {
        showAuthorization()
    }

    fun onCloseRoomConfirmationDeclined() {
        clearEvent()
    }

    private fun showSpeakerInviteWithAuthorizationCheck() {
        checkAuthModel.checkUserAuthorization(object : CheckAuthModel.CheckUserAuthorizationCallback {
            override fun onUserIsAuthorizedAsRegular() {
                updateEventStatus(SpeakerInviteEventStatus.AUTHORIZED)
            }

            override fun onUserIsUnauthorized(hasUserAuthorizedBeforeAsRegular: Boolean) {
                acceptCloseRoom()
            }
        })
    }

    private fun acceptCloseRoom() {
        // With confirmation, the warning and the close-room prompt appear together and the status
        // stays as it is. The flow continues through onCloseRoomConfirmationAccepted or a decline.
        if (isNeedUserConfirmation) {
            viewState.showUnauthorizedWarning()
            viewState.showCloseRoomConfirmation()
        } else {
            updateEventStatus(SpeakerInviteEventStatus.UNAUTHORIZED)
        }
    }

    private fun showAuthorization() {
        viewState.showAuthorization()
    }

    private fun showSpeakerInvite() {
        viewState.showSpeakerInvite()
    }

    private fun activateInvite() {
        // On error the indicator ends here. On success, acceptJoinRoom decides whether it ends now
        // or after getRoom.
        presenterScope.launch {
            viewState.startActivateSpeakerInvite()

            val speakerInvite = currentEvent!!.speakerInvite

            when (val result = invitesModel.activateInvite(speakerInvite.spaceId, speakerInvite.inviteId)) {
                is ExecutionResult.Success -> {
                    viewState.sendAnalyticsEvent(SpeakerInviteAnalyticsEvent.InviteActivated)

                    acceptJoinRoom()
                }

                is ExecutionResult.Error -> {
                    viewState.endActivateSpeakerInvite()
                    // A null message ends the flow with no error shown.
                    result.message?.let { viewState.showActivateSpeakerInviteError(it) }
                    clearEvent()
                }
            }
        }
    }

    private fun acceptJoinRoom() {
        // The indicator is closed while the dialog waits, which is why getRoom reopens it when
        // confirmation is on.
        if (isNeedUserConfirmation) {
            viewState.endActivateSpeakerInvite()
            viewState.showChangeRoomConfirmation()
        } else {
            getRoom()
        }
    }

    private fun getRoom() {
        presenterScope.launch {
            if (isNeedUserConfirmation) {
                viewState.startActivateSpeakerInvite()
            }

            val roomAlias = currentEvent!!.speakerInvite.roomAlias

            when (val result = spaceModel.getRoomByAlias(roomAlias)) {
                is ExecutionResult.Success -> {
                    viewState.endActivateSpeakerInvite()

                    val roomAlias = currentEvent!!.speakerInvite.roomAlias
                    // The success view gets the alias used for the lookup, not data from the
                    // returned room.
                    viewState.showActivateSpeakerInviteSuccess(roomAlias)
                    clearEvent()
                }

                is ExecutionResult.Error -> {
                    viewState.endActivateSpeakerInvite()
                    result.message?.let { viewState.showActivateSpeakerInviteError(it) }
                    clearEvent()
                }
            }
        }
    }

    private fun updateEventStatus(state: SpeakerInviteEventStatus) {
        // Does nothing once currentEvent is null. currentEvent keeps the old status until
        // handleEvent stores the updated event.
        currentEvent?.copy(status = state)?.let { updateEvent(it) }
    }
}

/*
 * Moves one space-link event from pending to a shown space. A PENDING event either asks the user
 * first or goes straight to an authorization check, an AUTHORIZED event loads the space at once,
 * and every finished load clears the event. Status changes go back through updateEvent as copies
 * of the stored event. currentEvent holds the event being worked on and is reset on decline, at
 * the end of a load, or when the event can't be handled.
 */
package space.melnotia.app.events.component.space_link

import kotlinx.coroutines.launch
import moxy.presenterScope
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.events.base.Event
import space.melnotia.app.events.base.EventPresenter
import space.melnotia.app.events.base.SpaceLinkEvent
import space.melnotia.app.events.base.SpaceLinkEventStatus
import space.melnotia.app.mvp.models.auth.CheckAuthModel
import space.melnotia.app.mvp.models.deep_links.EventsModel
import space.melnotia.app.mvp.models.spaces.SpacesModel

class SpaceLinkEventPresenter(
    private val spacesModel: SpacesModel,
    eventsModel: EventsModel,
    private val checkAuthModel: CheckAuthModel,
    private val isNeedUserConfirmation: Boolean,
): EventPresenter<SpaceLinkEventView>(eventsModel) {

    /**
     * Set by handleEvent before any load starts; loadSpace and updateEventStatus read it.
     */
    private var currentEvent: SpaceLinkEvent? = null

    override fun canHandleEvent(event: Event): Boolean {
        return event is SpaceLinkEvent
    }

    override fun handleEvent(event: Event) {
        event as SpaceLinkEvent
        currentEvent = event
        // Any other status, such as UNAUTHORIZED_WARNING_WAS_SHOWN, is only stored in currentEvent
        // and triggers nothing.
        when (event.status) {
            SpaceLinkEventStatus.PENDING -> onPendingEventReceived()
            SpaceLinkEventStatus.AUTHORIZED -> loadSpace()
            else -> { /*NO-OP*/ }
        }
    }

    override fun onEventCantBeHandled(event: Event) {
        currentEvent = null
        viewState.showEventCantBeHandled()
    }

    override fun clearEvent() {
        // The base class clears its own state first, then the local reference is dropped.
        super.clearEvent()
        currentEvent = null
    }

    fun onUserConfirmationDeclined() {
        clearEvent()
    }

    fun onUserConfirmationAccepted() {
        loadSpaceWithAuthorizationCheck()
    }

    fun onUnauthorizedWarningWasShown() {
        updateEventStatus(SpaceLinkEventStatus.UNAUTHORIZED_WARNING_WAS_SHOWN)
    }

    fun onUserSignedIn() {
        updateEventStatus(SpaceLinkEventStatus.AUTHORIZED)
    }

    private fun onPendingEventReceived() {
        if (isNeedUserConfirmation) {
            viewState.showUserConfirmation()
        } else {
            loadSpaceWithAuthorizationCheck()
        }
    }

    private fun loadSpaceWithAuthorizationCheck() {
        val callback = object : CheckAuthModel.CheckUserAuthorizationCallback {
            override fun onUserIsAuthorizedAsRegular() {
                loadSpace()
            }

            // Whether the user signed in before makes no difference here; any unauthorized user is
            // sent to authorization.
            override fun onUserIsUnauthorized(hasUserAuthorizedBeforeAsRegular: Boolean) {
                showAuthorization()
            }
        }
        checkAuthModel.checkUserAuthorization(callback)
    }

    private fun showAuthorization() {
        viewState.showAuthorization()
    }

    private fun loadSpace() {
        viewState.startSpaceLoading()
        presenterScope.launch {
            // The id comes from currentEvent, which handleEvent set before either path could reach
            // loadSpace.
            val spaceId = currentEvent!!.spaceId
            when (val result = spacesModel.getSpace(spaceId)) {
                is ExecutionResult.Success<Space> -> {
                    val space = result.data
                    if (space != null) {
                        viewState.showSpaceFromLink(space)
                    } else {
                        viewState.showSpaceLoadingError(null)
                    }
                }
                is ExecutionResult.Error -> {
                    viewState.showSpaceLoadingError(result.message)
                }
            }
            // Runs after both success and error, so the overlay always ends and the event is
            // cleared once the load finishes.
            viewState.endSpaceLoading()
            clearEvent()
        }
    }

    private fun updateEventStatus(status: SpaceLinkEventStatus) {
        // Does nothing when no event is held, for example after the user declined.
        currentEvent?.let { event ->
            val newEvent = event.copy(status = status)
            updateEvent(newEvent)
        }
    }
}

package space.melnotia.app.events.component.room_link

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import moxy.MvpDelegate
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.events.base.EventComponent
import space.melnotia.app.ui.extensions.LoadingOverlayExtension
import space.melnotia.app.ui.extensions.Messages

/**
 * The fragment-side half of room-link handling: it forwards lifecycle and authorization signals to
 * the presenter, and carries out the presenter's view commands as dialogs, a loading overlay,
 * navigation or a listener call.
 */
class RoomLinkEventComponent(
    override val fragment: Fragment,
    parentMvpDelegate: MvpDelegate<*>,
    private val isNeedUserConfirmation: Boolean = false,
) :
    EventComponent(fragment, parentMvpDelegate), RoomLinkEventView, LoadingOverlayExtension {

    /**
     * Null when the hosting fragment does not implement the listener; showRoomFromLink is then
     * silently ignored.
     */
    private val listener = fragment as? RoomLinkEventComponentListener

    /**
     * Holds at most one dialog: each show method dismisses the previous one before replacing it,
     * so confirmation dialogs never stack.
     */
    private var confirmationDialog: AlertDialog? = null
    /**
     * Only set in onViewCreated, so showing either confirmation dialog before the view exists
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var messages: Messages

    @InjectPresenter
    lateinit var presenter: RoomLinkEventPresenter

    /**
     * Resolves the presenter from Koin and passes isNeedUserConfirmation as its parameter, so the
     * constructor flag decides whether ACCEPT asks the user first or goes straight to the
     * authorization check.
     */
    @ProvidePresenter
    fun providePresenter(): RoomLinkEventPresenter =
        KoinJavaComponent.getKoin().get<RoomLinkEventPresenter> {
            parametersOf(isNeedUserConfirmation)
        }

    override fun onViewCreated() {
        messages = Messages(
            fragment.view,
            fragment.viewLifecycleOwner
        )
    }

    /**
     * Removes the overlay with the view so a loading overlay started for a pending room lookup
     * does not outlive its view.
     */
    override fun onDestroyView() {
        removeLoadingOverlay()
    }

    override fun onBackStackResume() {
        presenter.onBackStackResumed()
    }

    override fun onBackStackPause() {
        presenter.onBackStackPaused()
    }

    override fun showRoomFromLink(roomAlias: String) {
        listener?.showRoomFromLink(roomAlias)
    }

    override fun startRoomLoading() {
        addLoadingOverlay()
    }

    override fun endRoomLoading() {
        removeLoadingOverlay()
    }

    /**
     * Opens the shared warning screen with the raw error text rather than showing it inside this
     * fragment.
     */
    override fun showRoomLoadingError(error: String) {
        val action = MainGraphDirections.actionToWarning(message = error)
        fragment.findNavController().navigate(action)
    }

    /**
     * Only closes any open confirmation dialog; the presenter keeps its own event state.
     */
    override fun showEventCantBeHandled() {
        confirmationDialog?.dismiss()
    }

    override fun showRoomJoiningConfirmation() {
        showRoomJoiningConfirmationDialog()
    }

    override fun showAccountChangeConfirmation() {
        showAccountChangeConfirmationDialog()
    }

    override fun sendAnalyticsEvent(event: RoomLinkAnalyticsEvent) {
        RoomLinkAnalyticsEventsHandler.handle(event)
    }

    /**
     * Entry point for the host to report which logout cause started authorization; the presenter
     * uses it to decide whether to ask for account-change confirmation or drop the event.
     */
    fun onAuthorizationStarted(logoutCause: LogoutCause?) {
        presenter.onAuthorizationStarted(logoutCause)
    }

    private fun showRoomJoiningConfirmationDialog() {
        confirmationDialog?.dismiss()
        // Confirm moves the event on to the authorization check; cancel drops it.
        confirmationDialog = messages.showConfirmationOfAction(
            titleStringRes = R.string.title_join_a_room,
            descriptionStringRes = R.string.description_open_new_room,
            confirmationButtonNameStringRes = R.string.button_leave_and_join,
            cancelButtonNameStringRes = R.string.button_deny,
            onConfirmButtonClick = { presenter.onRoomJoinConfirmationAccepted() },
            onCancelButtonClick = { presenter.onRoomJoinConfirmationDeclined() },
        )
    }

    private fun showAccountChangeConfirmationDialog() {
        confirmationDialog?.dismiss()
        // This dialog has only a cancel-style button, and dismissing it through that button is
        // what moves the event on to AUTHORIZE.
        confirmationDialog = messages.showErrorMessage(
            title = getString(R.string.title_account_changed),
            description = getString(R.string.description_you_were_unauthorized),
            onCancelButtonClick = { presenter.onAccountChangeAccepted() }
        )
    }

    private fun getString(@StringRes stringRes: Int) = fragment.getString(stringRes)

    interface RoomLinkEventComponentListener {
        fun showRoomFromLink(roomAlias: String)
    }
}

/*
 * Runs the speaker-invite flow inside a host fragment. The Moxy presenter decides what to show,
 * and this view turns those calls into confirmation dialogs, a loading overlay, a warning screen
 * or listener callbacks to the fragment. Button clicks in the dialogs go back to the presenter as
 * accept or decline calls. At most one dialog is tracked in inviteDialog, and it is dismissed
 * before a new one opens. onViewCreated must run before any dialog is shown, because it creates
 * messages.
 */
package space.melnotia.app.events.component.speaker_invite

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
import space.melnotia.app.events.base.EventComponent
import space.melnotia.app.ui.extensions.LoadingOverlayExtension
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.utils.resources.ResourcesUtils

class SpeakerInviteEventComponent(
    override val fragment: Fragment,
    parentMvpDelegate: MvpDelegate<*>,
    private val isNeedUserConfirmation: Boolean = false
) : EventComponent(fragment, parentMvpDelegate),
    SpeakerInviteEventView,
    LoadingOverlayExtension {

    @InjectPresenter
    lateinit var presenter: SpeakerInviteEventPresenter

    /**
     * This is null when the host fragment does not implement the listener, and then success and
     * authorization requests are silently dropped.
     */
    private val listener: SpeakerInviteEventComponentListener? = fragment as? SpeakerInviteEventComponentListener
    /**
     * Set in onViewCreated; showing a dialog before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var messages: Messages

    /**
     * Holds the dialog now on screen, so the next dialog or showEventCantBeHandled can dismiss it.
     */
    private var inviteDialog: AlertDialog? = null

    /**
     * Koin builds the presenter with isNeedUserConfirmation as its parameter, and the generated
     * binder calls this method for Moxy.
     */
    @ProvidePresenter
    fun providePresenter() =
        KoinJavaComponent.getKoin().get<SpeakerInviteEventPresenter> { parametersOf(isNeedUserConfirmation) }

    override fun onViewCreated() {
        // requireView throws if the fragment has no view yet, so this must follow view creation.
        messages = Messages(fragment.requireView(), fragment.viewLifecycleOwner)
    }

    override fun onDestroyView() {
        // Removes the overlay so it does not outlive the view if activation is still in progress.
        removeLoadingOverlay()
    }

    override fun onBackStackResume() {
        presenter.onBackStackResumed()
    }

    override fun onBackStackPause() {
        presenter.onBackStackPaused()
    }

    /**
     * Called by the host fragment and only relayed to the presenter.
     */
    fun onUnauthorizedWarningWasShown() {
        presenter.onUnauthorizedWarningWasShown()
    }

    fun onUserSignedIn() {
        presenter.onUserSignedIn()
    }

    override fun showAuthorization() {
        listener?.showAuthorizationCausedBySpeakerInvite()
    }

    override fun showUnauthorizedWarning() {
        // The unauthorized warning reuses the error route, so it opens the same warning screen.
        showActivateSpeakerInviteError(ResourcesUtils.getString(R.string.description_unauthorized_warning))
    }

    /**
     * Both leave-room confirmations share one dialog layout and differ only in which presenter
     * callbacks the buttons trigger.
     */
    override fun showChangeRoomConfirmation() {
        showLeaveRoomConfirmationDialog(
            onConfirmAction = { presenter.onChangeRoomConfirmationAccepted() },
            onCancelAction = { presenter.onChangeRoomConfirmationDeclined() }
        )
    }

    override fun showCloseRoomConfirmation() {
        showLeaveRoomConfirmationDialog(
            onConfirmAction = { presenter.onCloseRoomConfirmationAccepted() },
            onCancelAction = { presenter.onCloseRoomConfirmationDeclined() }
        )
    }

    override fun showSpeakerInvite() {
        showSpeakerInviteDialog()
    }

    override fun startActivateSpeakerInvite() {
        // The overlay added here is removed by endActivateSpeakerInvite or, if the view goes
        // first, by onDestroyView.
        addLoadingOverlay()
    }

    override fun endActivateSpeakerInvite() {
        removeLoadingOverlay()
    }

    override fun showActivateSpeakerInviteSuccess(roomAlias: String) {
        listener?.showSpeakerInviteAccepted(roomAlias)
    }

    override fun showActivateSpeakerInviteError(error: String) {
        fragment.findNavController().navigate(MainGraphDirections.actionToWarning(error))
    }

    override fun showEventCantBeHandled() {
        // Dismisses and forgets any open dialog without showing anything in its place.
        inviteDialog?.dismiss()
        inviteDialog = null
    }

    override fun sendAnalyticsEvent(event: SpeakerInviteAnalyticsEvent) {
        SpeakerInviteAnalyticsEventsHandler.handle(event)
    }

    private fun showLeaveRoomConfirmationDialog(
        onConfirmAction: () -> Unit,
        onCancelAction: () -> Unit
    ) {
        // Dismissed first so that a new dialog never stacks over one whose reference would then be
        // lost.
        inviteDialog?.dismiss()
        inviteDialog = messages.showConfirmationOfAction(
            titleStringRes = R.string.title_join_a_room,
            descriptionStringRes = R.string.description_open_new_room,
            confirmationButtonNameStringRes = R.string.button_leave_and_join,
            cancelButtonNameStringRes = R.string.button_deny,
            onConfirmButtonClick = onConfirmAction,
            onCancelButtonClick = onCancelAction,
        )
    }

    private fun showSpeakerInviteDialog() {
        inviteDialog?.dismiss()
        inviteDialog = messages.showConfirmationOfAction(
            titleStringRes = R.string.title_activate_invitation,
            descriptionStringRes = R.string.description_join_by_invitation,
            onConfirmButtonClick = { presenter.onInviteAccepted() },
            onCancelButtonClick = { presenter.onInviteDeclined() },
        )
    }

    /**
     * Both methods have empty defaults, so the host fragment overrides only the ones it needs.
     */
    interface SpeakerInviteEventComponentListener {
        fun showSpeakerInviteAccepted(roomAlias: String) {}
        fun showAuthorizationCausedBySpeakerInvite() {}
    }
}

/*
 * Handles a space invite event inside a fragment: it asks the user to activate the invitation,
 * shows a loading overlay while the presenter activates it, and reports the outcome.
 * SpaceInviteEventPresenter drives it through the SpaceInviteEventView methods. Authorization
 * requests and success go to the fragment when it implements the listener, and errors open the
 * warning screen.
 */
package space.melnotia.app.events.component.space_invite

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import moxy.MvpDelegate
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.koin.java.KoinJavaComponent

import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.events.base.EventComponent
import space.melnotia.app.ui.extensions.LoadingOverlayExtension
import space.melnotia.app.ui.extensions.Messages

class SpaceInviteEventComponent(
    override val fragment: Fragment,
    parentMvpDelegate: MvpDelegate<*>,
) : EventComponent(
    fragment = fragment,
    parentMvpDelegate = parentMvpDelegate,
), SpaceInviteEventView, LoadingOverlayExtension {

    /**
     * Null when the fragment does not implement the listener; in that case showAuthorization and
     * showActivateSpaceInviteSuccess do nothing.
     */
    private val listener = fragment as? SpaceInviteEventComponentListener

    @InjectPresenter
    lateinit var presenter: SpaceInviteEventPresenter

    /**
     * Moxy calls this to create the presenter, which is taken from the global Koin container.
     */
    @ProvidePresenter
    fun providePresenter(): SpaceInviteEventPresenter = KoinJavaComponent.getKoin().get<SpaceInviteEventPresenter>()

    private var inviteDialog: AlertDialog? = null
    /**
     * Set in onViewCreated, so showSpaceInviteDialog called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var messages: Messages

    // Lifecycle methods

    override fun onViewCreated() {
        messages = Messages(fragment.requireView(), fragment.viewLifecycleOwner)
    }

    override fun onDestroyView() {
        // Clears any overlay left by a startActivateSpaceInvite that had no matching end before
        // the view was destroyed.
        removeLoadingOverlay()
    }

    override fun onBackStackResume() {
        presenter.onBackStackResumed()
    }

    override fun onBackStackPause() {
        presenter.onBackStackPaused()
    }

    // Methods called by presenter

    override fun showSpaceInviteDialog() {
        // Dismisses any earlier dialog first, so repeated calls leave only one dialog open.
        inviteDialog?.dismiss()
        inviteDialog = messages.showConfirmationOfAction(
            titleStringRes = R.string.title_activate_invitation,
            descriptionStringRes = R.string.description_join_by_invitation,
            onConfirmButtonClick = { presenter.onInviteAccepted() },
            onCancelButtonClick = { presenter.onInviteDeclined() }
        )
    }

    override fun startActivateSpaceInvite() {
        addLoadingOverlay()
    }

    override fun endActivateSpaceInvite() {
        removeLoadingOverlay()
    }

    override fun showAuthorization() {
        listener?.showAuthorizationCausedBySpaceInvite()
    }

    override fun showActivateSpaceInviteSuccess(space: Space) {
        listener?.showSpaceInviteAccepted(space)
    }

    override fun showActivateSpaceInviteError(error: String) {
        val navController = fragment.findNavController()
        // The error text is passed to the warning destination as its argument.
        val action = MainGraphDirections.actionToWarning(error)
        navController.navigate(action)
    }

    override fun showEventCantBeHandled() {
        inviteDialog?.dismiss()
        inviteDialog = null
    }

    override fun sendAnalyticsEvent(event: SpaceInviteAnalyticsEvent) {
        SpaceInviteAnalyticsEventsHandler.handle(event)
    }

    // Exposing components methods

    fun onUnauthorizedWarningWasShown() {
        presenter.onUnauthorizedWarningWasShown()
    }

    fun onUserSignedIn() {
        presenter.onUserSignedIn()
    }

    // Listener

    interface SpaceInviteEventComponentListener {
        /**
         * Empty default bodies let a fragment override only the callbacks it needs.
         */
        fun showAuthorizationCausedBySpaceInvite() {}
        fun showSpaceInviteAccepted(space: Space) {}
    }
}

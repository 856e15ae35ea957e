/*
 * Bridges a fragment to a SpaceLinkEventPresenter. The presenter decides what to do with a
 * space-link event and calls the view methods here, which show a loading overlay or a confirmation
 * dialog, navigate to a warning screen, or pass the space or an authorization request on to the
 * hosting fragment. The fragment acts as listener only if it implements
 * SpaceLinkEventComponentListener; otherwise those two calls do nothing. onViewCreated must run
 * before a confirmation dialog is shown, because messages is first set there.
 */
package space.melnotia.app.events.component.space_link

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
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.events.base.EventComponent
import space.melnotia.app.ui.extensions.LoadingOverlayExtension
import space.melnotia.app.ui.extensions.Messages

class SpaceLinkEventComponent(
    override val fragment: Fragment,
    parentDelegate: MvpDelegate<*>,
    private val isNeedUserConfirmation: Boolean = false,
): EventComponent(fragment, parentDelegate),
    SpaceLinkEventView,
    LoadingOverlayExtension {

    @InjectPresenter
    lateinit var presenter: SpaceLinkEventPresenter

    private lateinit var messages: Messages

    /**
     * Null when the fragment does not implement the listener, so showSpaceFromLink and
     * showAuthorization are then silently dropped.
     */
    private val listener: SpaceLinkEventComponentListener? =
        fragment as? SpaceLinkEventComponentListener

    /**
     * Kept so a newer dialog, or an event that can't be handled, can close the one still on
     * screen.
     */
    private var confirmationDialog: AlertDialog? = null

    @ProvidePresenter
    fun providePresenter(): SpaceLinkEventPresenter {
        // Koin builds the presenter with isNeedUserConfirmation as its parameter, so a component
        // created with true makes the presenter ask the user before loading a pending event.
        return KoinJavaComponent.getKoin().get<SpaceLinkEventPresenter> {
            parametersOf(isNeedUserConfirmation)
        }
    }

    override fun onViewCreated() {
        // requireView throws if the fragment has no view yet; tying Messages to viewLifecycleOwner
        // scopes its dialogs to the current view.
        messages = Messages(fragment.requireView(), fragment.viewLifecycleOwner)
    }

    override fun onDestroyView() {
        // Removes the overlay with the view so it is not left attached to a destroyed layout.
        removeLoadingOverlay()
    }

    override fun onBackStackResume() {
        presenter.onBackStackResumed()
    }

    override fun onBackStackPause() {
        presenter.onBackStackPaused()
    }

    override fun showSpaceFromLink(space: Space) {
        listener?.showSpaceFromLink(space)
    }

    override fun startSpaceLoading() {
        addLoadingOverlay()
    }

    override fun endSpaceLoading() {
        removeLoadingOverlay()
    }

    override fun showSpaceLoadingError(error: String?) {
        var errorMessage = error
        // A null error, as sent when the space loads as null, falls back to the generic
        // unavailable-space text.
        if (errorMessage == null) {
            errorMessage = getString(R.string.error_unavailable_space)
        }
        val direction = MainGraphDirections.actionToWarning(errorMessage)
        fragment.findNavController().navigate(direction)
    }

    override fun showEventCantBeHandled() {
        // Only closes a pending confirmation dialog; nothing else is shown to the user.
        confirmationDialog?.dismiss()
    }

    override fun showUserConfirmation() {
        showUserConfirmationDialog()
    }

    override fun showAuthorization() {
        listener?.showAuthorizationCausedBySpaceLink()
    }

    fun onUserSignedIn() {
        presenter.onUserSignedIn()
    }

    fun onUnauthorizedWarningWasShown() {
        presenter.onUnauthorizedWarningWasShown()
    }

    private fun showUserConfirmationDialog() {
        // Dismissing first means repeated confirmation requests leave a single dialog, not a
        // stack.
        confirmationDialog?.dismiss()
        confirmationDialog = messages.showConfirmationOfAction(
            R.string.attention,
            R.string.description_open_new_space,
            R.string.button_ok,
            R.string.button_not_now,
            onConfirmButtonClick = {
                presenter.onUserConfirmationAccepted()
            },
            onCancelButtonClick = {
                presenter.onUserConfirmationDeclined()
            }
        )
    }

    private fun getString(@StringRes stringRes: Int): String {
        return fragment.getString(stringRes)
    }

    /**
     * Both methods have empty default bodies, so a fragment overrides only the callbacks it cares
     * about.
     */
    interface SpaceLinkEventComponentListener {
        fun showSpaceFromLink(space: Space) {
            // optional
        }

        fun showAuthorizationCausedBySpaceLink() {
            // optional
        }
    }
}

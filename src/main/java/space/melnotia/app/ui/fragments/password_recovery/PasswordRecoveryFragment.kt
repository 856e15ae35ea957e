/*
 * Binds the password recovery screen to PasswordRecoveryViewModel. Email edits and button clicks
 * go to the view model. While the view is at least STARTED, the fragment collects two flows: the
 * state flow, which rebuilds the list through PasswordRecoveryGenerator and the adapter, and the
 * event flow, which pops the screen or shows an error. View-bound helpers are created in
 * onViewCreated and nulled in onDestroyView. Invite and link callbacks from the event components
 * either navigate away or show a message.
 */
package space.melnotia.app.ui.fragments.password_recovery

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import space.melnotia.app.R
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.databinding.PasswordRecoveryFragmentBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.events.screen_events.PasswordRecoveryEventComponents
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.password_recovery.PasswordRecoveryScreenData
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.extensions.changeWindowBackground
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.list.adapters.password_recovery.PasswordRecoveryAdapter
import space.melnotia.app.ui.list.generators.password_recovery.PasswordRecoveryGenerator
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener
import space.melnotia.app.ui.views.NeedHelpView
import space.melnotia.extensions.viewBinding
import space.melnotia.extensions.window.hideKeyboard
import space.melnotia.extensions.window.resetOnKeyboardVisibleChangeListener
import space.melnotia.extensions.window.setOnKeyboardVisibleChangeListener
import space.melnotia.extensions.window.showKeyboard

/**
 * Password recovery screen: asks for the account email, sends the recovery link to it and then
 * returns to sign-in after a short countdown.
 */
class PasswordRecoveryFragment : BaseNavigationFragment(R.layout.password_recovery_fragment),
    SpaceInviteEventComponent.SpaceInviteEventComponentListener,
    SpaceLinkEventComponent.SpaceLinkEventComponentListener,
    RoomLinkEventComponent.RoomLinkEventComponentListener,
    SpeakerInviteEventComponent.SpeakerInviteEventComponentListener {

    /**
     * Built with this fragment, which implements the four listener interfaces whose callbacks are
     * below.
     */
    private val eventComponents = PasswordRecoveryEventComponents(this, mvpDelegate)

    private val binding by viewBinding(PasswordRecoveryFragmentBinding::bind)
    private val viewModel: PasswordRecoveryViewModel by viewModel()

    private val generator = PasswordRecoveryGenerator()

    /**
     * These four belong to the current view, so they are nullable and cleared in onDestroyView;
     * calls through ?. do nothing once the view is gone.
     */
    private var adapter: PasswordRecoveryAdapter? = null
    private var listExtension: ListExtension? = null
    private var needHelpView: NeedHelpView? = null
    private var messages: Messages? = null

    /**
     * setupList runs before observeStateAndEvents, so the adapter exists when the first state
     * arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeWindowBackground()
        setupMessages()
        setupViews()
        setupList()
        setupListeners()
        observeStateAndEvents()
    }

    override fun onStart() {
        super.onStart()

        // Set here and removed in onStop, so the listener is active only while started; when the
        // keyboard hides, focus also leaves the list's focused input.
        window?.setOnKeyboardVisibleChangeListener { isKeyboardVisible ->
            if (!isKeyboardVisible) binding.list.focusedChild?.clearFocus()
            needHelpView?.onKeyboardVisibilityChanged(isKeyboardVisible)
        }
    }

    override fun onStop() {
        super.onStop()
        window?.resetOnKeyboardVisibleChangeListener()
        // Releases a lock left by Loading, because the state collector is stopped until the next
        // start and cannot run resetState meanwhile.
        unlockScreen()
    }

    override fun onDestroyView() {
        // Cleared before super so helpers built from this layout's views do not outlive the view
        // while the fragment instance lives on.
        adapter = null
        listExtension = null
        messages = null
        needHelpView = null
        super.onDestroyView()
    }

    /**
     * All three callbacks whose action needs authorization lead to the same warning screen.
     */
    override fun showAuthorizationCausedBySpeakerInvite() {
        showUnauthorizedWarning()
    }

    override fun showAuthorizationCausedBySpaceInvite() {
        showUnauthorizedWarning()
    }

    override fun showAuthorizationCausedBySpaceLink() {
        showUnauthorizedWarning()
    }

    override fun showRoomFromLink(roomAlias: String) {
        navigate(PasswordRecoveryFragmentDirections.actionToUserInfoInput(roomAlias))
    }

    /**
     * An accepted speaker invite opens the room the same way a room link does, through user info
     * input with no tariff plan.
     */
    override fun showSpeakerInviteAccepted(roomAlias: String) {
        showRoomFromLink(roomAlias)
    }

    override fun showSpaceInviteAccepted(space: Space) {
        messages?.showInformationMessage(
            title = getString(R.string.title_new_space),
            description = getString(R.string.description_added_new_space, space.name),
        )
    }

    private fun setupMessages() {
        messages = Messages(view, viewLifecycleOwner)
    }

    private fun setupViews() {
        needHelpView = NeedHelpView(this, binding.needHelpView)
        binding.toolbar.text.setText(R.string.title_password_recovery)
    }

    private fun setupList() {
        adapter = PasswordRecoveryAdapter(layoutInflater, createTextInputViewHolderListener())
        val extension = ListExtension(binding.list)
        // The !! cannot fail here, as adapter was assigned just above on the same thread.
        extension.setAdapter(adapter!!)
        listExtension = extension
    }

    private fun createTextInputViewHolderListener(): TextInputViewHolderListener =
        object : TextInputViewHolderListener {
            override fun onTextChanged(item: ListItem, value: String) {
                // Only the item with id EMAIL feeds the view model; edits of any other item are
                // ignored.
                if (item.id == "EMAIL") viewModel.onEmailChanged(value)
            }

            // When the focused input scrolls off screen, the keyboard is hidden and focus is
            // cleared, so typing cannot go into an unseen field.
            override fun onTextInputGoneOffScreen(item: ListItem, hasFocus: Boolean) {
                if (hasFocus) {
                    window?.hideKeyboard()
                    binding.list.focusedChild?.clearFocus()
                }
            }

            override fun onTextInputFocusChanged(item: ListItem, view: View, hasFocus: Boolean) {
                if (hasFocus) window?.showKeyboard()
            }
        }

    private fun setupListeners() {
        binding.toolbar.icon.setOnClickListener {
            viewModel.onCancelButtonClicked()
        }
        binding.cancelButton.setOnClickListener {
            viewModel.onCancelButtonClicked()
        }
        binding.getLinkButton.setOnClickListener {
            // The keyboard is hidden on every click, even when the view model then rejects the
            // request.
            window?.hideKeyboard()
            viewModel.onGetLinkButtonClicked()
        }
    }

    private fun observeStateAndEvents() {
        // repeatOnLifecycle cancels both collectors when the view drops below STARTED and
        // relaunches them on return. The state flow then replays its latest value, and events sent
        // in between wait in the view model's channel. Each collector gets its own launch because
        // neither collect ever returns.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeState() }
                launch { observeEvents() }
            }
        }
    }

    /**
     * Declared Nothing because collecting a StateFlow never completes; it ends only by
     * cancellation.
     */
    private suspend fun observeState(): Nothing =
        viewModel.screenStateFlow.collect { state ->
            resetState()

            // resetState restores the baseline first (unlocked, loader hidden, button shown), so
            // each branch sets only what differs. For example, Loading followed by
            // PasswordRecovery leaves the loader hidden without that branch touching it.
            when (state) {
                is PasswordRecoveryScreenState.Initial -> Unit
                is PasswordRecoveryScreenState.Loading -> handleLoadingState(state.data)
                is PasswordRecoveryScreenState.PasswordRecovery -> handlePasswordRecoveryState(state.data)
                is PasswordRecoveryScreenState.PasswordRecovered -> handlePasswordRecoveredState(state.data)
            }
        }

    private fun resetState() {
        unlockScreen()
        binding.loaderView.root.isVisible = false
        binding.getLinkButton.isVisible = true
    }

    /**
     * The list keeps the form items while the request runs, and the lock and disabled button stop
     * further input.
     */
    private fun handleLoadingState(data: PasswordRecoveryScreenData) {
        binding.loaderView.root.isVisible = true
        lockScreen()
        adapter?.updateItemsWithDiffUtil(generator.generateListItemsForPasswordRecoveryState(data))
        binding.getLinkButton.isEnabled = false
    }

    private fun handlePasswordRecoveryState(data: PasswordRecoveryScreenData) {
        adapter?.updateItemsWithDiffUtil(generator.generateListItemsForPasswordRecoveryState(data))
        // resetState does not reset isEnabled, so every state that shows the button sets it: here
        // from the view model's flag, and false in Loading.
        binding.getLinkButton.isEnabled = data.canRequestRecoveryPassword
    }

    private fun handlePasswordRecoveredState(data: PasswordRecoveryScreenData) {
        adapter?.updateItemsWithDiffUtil(generator.generateListItemsForPasswordRecoveredState(data))
        // After success the form items are replaced by the recovered ones and the button is
        // hidden; the cancel button stays.
        binding.getLinkButton.isVisible = false
    }

    /**
     * ShowSignIn pops this screen, whether it came from a cancel click or from the end of the
     * countdown.
     */
    private suspend fun observeEvents() =
        viewModel.screenEventFlow.collect { event ->
            when (event) {
                is PasswordRecoveryScreenEvent.ShowSignIn -> findNavController().popBackStack()
                is PasswordRecoveryScreenEvent.ShowErrorMessage -> messages?.showErrorMessage(event.message)
            }
        }

    private fun showUnauthorizedWarning() {
        val warningMessage = getString(R.string.description_unauthorized_warning)
        // The warning text is resolved from resources here and passed as the navigation argument.
        navigate(PasswordRecoveryFragmentDirections.actionToWarning(warningMessage))
    }
}

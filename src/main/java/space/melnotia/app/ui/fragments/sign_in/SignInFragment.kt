/*
 * Runs the sign-in screen. It builds the email and password list from SignInScreenData through
 * SignInGenerator and SignInAdapter, and passes text edits and button taps to SignInViewModel.
 * While the view is at least STARTED, it collects the view model's state, one-shot events and
 * analytics events. Listener callbacks for invites and links lead either to navigation or to an
 * in-screen message. View-bound helpers are created in onViewCreated and set to null in
 * onDestroyView, so they are reached through safe calls.
 */
package space.melnotia.app.ui.fragments.sign_in

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import space.melnotia.app.R
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.databinding.SignInFragmentBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.events.screen_events.SignInEventComponents
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.sign_in.SignInScreenData
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.extensions.changeWindowBackground
import space.melnotia.app.ui.extensions.setTextWithLinks
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.list.adapters.sign_in.SignInAdapter
import space.melnotia.app.ui.list.generators.sign_in.SignInGenerator
import space.melnotia.app.ui.list.view_holders.TextWithLinkViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener
import space.melnotia.app.ui.views.NeedHelpView
import space.melnotia.extensions.viewBinding
import space.melnotia.extensions.window.hideKeyboard
import space.melnotia.extensions.window.resetOnKeyboardVisibleChangeListener
import space.melnotia.extensions.window.setOnKeyboardVisibleChangeListener
import space.melnotia.extensions.window.showKeyboard
import space.melnotia.utils.resources.ResourcesUtils

class SignInFragment : BaseNavigationFragment(R.layout.sign_in_fragment),
    SpaceInviteEventComponent.SpaceInviteEventComponentListener,
    SpaceLinkEventComponent.SpaceLinkEventComponentListener,
    RoomLinkEventComponent.RoomLinkEventComponentListener,
    SpeakerInviteEventComponent.SpeakerInviteEventComponentListener {
    /**
     * Built with the fragment as its listener. It is told onUserSignedIn after navigation away,
     * and onAuthorizationStarted with the logout cause.
     */
    private val eventComponents = SignInEventComponents(this, mvpDelegate)

    private val navArgs: SignInFragmentArgs by navArgs()

    private val binding by viewBinding(SignInFragmentBinding::bind)
    /**
     * The logout cause from the navigation arguments is passed to Koin as a constructor parameter.
     * The delegate is lazy, so the arguments are read only on first access.
     */
    private val viewModel: SignInViewModel by viewModel { parametersOf(navArgs.logoutCause) }

    private val generator = SignInGenerator()

    /**
     * These are nullable because they hold views of the current view hierarchy, while the fragment
     * instance can outlive that hierarchy.
     */
    private var adapter: SignInAdapter? = null
    private var listExtension: ListExtension? = null
    private var needHelpView: NeedHelpView? = null

    private var messages: Messages? = null

    /**
     * Observation starts last, so the adapter and the messages helper already exist when the first
     * state or event arrives.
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

        // Registered in onStart and reset in onStop, so it reacts only while started. Hiding the
        // keyboard clears focus from the focused input, and the sign-up button is hidden while the
        // keyboard is up.
        window?.setOnKeyboardVisibleChangeListener { isKeyboardVisible ->
            if (!isKeyboardVisible) binding.list.focusedChild?.clearFocus()
            binding.signUpButton.isVisible = !isKeyboardVisible
            needHelpView?.onKeyboardVisibilityChanged(isKeyboardVisible)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onViewResumed()
    }

    override fun onStop() {
        super.onStop()
        window?.resetOnKeyboardVisibleChangeListener()
        // A lock set by the Loading state is released here, so it does not outlast the visible
        // screen.
        unlockScreen()
    }

    override fun onDestroyView() {
        // Cleared before super so that no reference to the destroyed views remains.
        adapter = null
        listExtension = null
        messages = null
        needHelpView = null
        super.onDestroyView()
    }

    /**
     * The speaker-invite, space-invite and space-link cases all open the same unauthorized warning
     * screen.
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
        val action = SignInFragmentDirections.actionToUserInfoInput(roomAlias)
        navigate(action)
    }

    /**
     * An accepted speaker invite opens the same user-info-input destination as a room link.
     */
    override fun showSpeakerInviteAccepted(roomAlias: String) {
        showRoomFromLink(roomAlias)
    }

    override fun showSpaceInviteAccepted(space: Space) {
        showSpaceInviteActivatedMessage(space)
    }

    /**
     * This screen is already the sign-in screen, so the cause goes to the view model instead of to
     * navigation.
     */
    override fun navigateToSignIn(logoutCause: LogoutCause) {
        viewModel.onSignedOut(logoutCause)
    }

    private fun setupMessages() {
        messages = Messages(view, viewLifecycleOwner)
    }

    private fun setupViews() {
        needHelpView = NeedHelpView(this, binding.needHelpView)
        val phrase = ResourcesUtils.getString(R.string.button_sign_up)
        // The whole phrase is the single link, so a tap on any part of the text calls showSignUp.
        binding.signUpButton.setTextWithLinks(
            fullText = phrase, links = listOf(phrase), onClickAction = listOf(::showSignUp)
        )
    }

    private fun setupList() {
        val inputListener = createTextInputViewHolderListener()
        val listener = createTextWithLinkViewHolderListener()
        adapter = SignInAdapter(layoutInflater, inputListener, listener)
        val extension = ListExtension(binding.list)
        // adapter was assigned just above, so it is not null here.
        extension.setAdapter(adapter!!)
        listExtension = extension
    }

    private fun createTextInputViewHolderListener(): TextInputViewHolderListener =
        object : TextInputViewHolderListener {
            override fun onTextChanged(item: ListItem, value: String) {
                // The ids must match the item ids made by SignInGenerator. Changes from any other
                // item are ignored.
                when (item.id) {
                    "EMAIL" -> viewModel.onEmailChanged(value)
                    "PASSWORD" -> viewModel.onPasswordChanged(value)
                }
            }

            // When a focused input scrolls out of view, the keyboard is hidden and focus is
            // cleared, so the keyboard does not stay open for a field that cannot be seen.
            override fun onTextInputGoneOffScreen(item: ListItem, hasFocus: Boolean) {
                if (hasFocus) {
                    window?.hideKeyboard()
                    binding.list.focusedChild?.clearFocus()
                }
            }

            override fun onTextInputFocusChanged(item: ListItem, view: View, hasFocus: Boolean) {
                // Losing focus does nothing here; hiding is done by the keyboard listener and the
                // off-screen callback.
                if (hasFocus) window?.showKeyboard()
            }
        }

    private fun createTextWithLinkViewHolderListener(): TextWithLinkViewHolder.TextWithLinkViewHolderListener =
        object : TextWithLinkViewHolder.TextWithLinkViewHolderListener {
            // linkPosition is not checked, so every link in that row opens password recovery.
            override fun onLinkClicked(linkPosition: Int) {
                showPasswordRecovery()
            }
        }

    private fun setupListeners() {
        binding.signInButton.setOnClickListener {
            window?.hideKeyboard()
            viewModel.onSignInButtonClicked()
        }
    }

    private fun observeStateAndEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the three collectors when the view drops below STARTED and
            // starts them again on restart. Each runs in its own launch because collect suspends,
            // and one collector would block the next.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeState() }
                launch { observeEvents() }
                launch { observeAnalyticsEvents() }
            }
        }
    }

    /**
     * The Nothing return type means this collection ends only by cancellation.
     */
    private suspend fun observeState(): Nothing =
        viewModel.screenStateFlow.collect { state ->
            resetState()

            // Each state is applied after resetState, so a move from Loading to Success unlocks
            // the screen and hides the loader before the new state is drawn.
            when (state) {
                is SignInScreenState.Success -> handleSuccessState(state.data)
                is SignInScreenState.Loading -> handleLoadingState(state.data)
                is SignInScreenState.Initial -> Unit
            }
        }

    private fun resetState() {
        unlockScreen()
        setLoadingViewVisibility(false)
    }

    /**
     * During Loading the fields are still redrawn from the state's data, but the sign-in button is
     * always disabled.
     */
    private fun handleLoadingState(data: SignInScreenData) {
        setLoadingViewVisibility(true)
        lockScreen()
        showFields(data)
        showSignInButton(false)
    }

    private fun handleSuccessState(data: SignInScreenData) {
        showFields(data)
        showSignInButton(data.canSignIn)
    }

    private fun showFields(data: SignInScreenData) {
        val items = generator.generateListItems(data)
        // After onDestroyView the adapter is null, so a late call does nothing.
        adapter?.updateItemsWithDiffUtil(items)
    }

    private fun showSignInButton(isEnabled: Boolean) {
        binding.signInButton.isEnabled = isEnabled
    }

    private fun setLoadingViewVisibility(isVisible: Boolean) {
        binding.loaderView.root.isVisible = isVisible
    }

    private suspend fun observeEvents() =
        viewModel.screenEventFlow.collect { event ->
            when (event) {
                is SignInScreenEvent.ShowUserSignedIn -> showUserSignedIn()
                is SignInScreenEvent.ShowUserInputName -> showUserInputName(event.email)
                is SignInScreenEvent.ShowLogoutCause -> showLogoutCause(event.logoutCause)
                is SignInScreenEvent.ShowErrorMessage -> messages?.showErrorMessage(event.message)
            }
        }

    /**
     * Navigation happens first, then the event components are told that the user signed in.
     */
    private fun showUserSignedIn() {
        navigate(SignInFragmentDirections.actionToSpaces())
        eventComponents.onUserSignedIn()
    }

    /**
     * This path also reports onUserSignedIn, the same as a full sign-in, and passes the email on
     * to the sign-up target.
     */
    private fun showUserInputName(email: String) {
        navigate(SignInFragmentDirections.actionSignInToSignUpTarget(email))
        eventComponents.onUserSignedIn()
    }

    /**
     * The event components are told of every cause, null included. Only AUTHORIZATION_ERROR also
     * shows an error message.
     */
    private fun showLogoutCause(logoutCause: LogoutCause?) {
        eventComponents.onAuthorizationStarted(logoutCause)
        if (logoutCause == LogoutCause.AUTHORIZATION_ERROR) {
            val message = ResourcesUtils.getString(R.string.error_authorization)
            messages?.showErrorMessage(message)
        }
    }

    private suspend fun observeAnalyticsEvents() =
        viewModel.analyticsEventFlow.collect { event ->
            SignInAnalyticsEventsHandler.handle(event)
        }

    private fun showPasswordRecovery() {
        navigate(SignInFragmentDirections.actionSignInToPasswordRecovery())
    }

    private fun showSignUp() {
        navigate(SignInFragmentDirections.actionSignInToSignUp())
    }

    private fun showUnauthorizedWarning() {
        val warningMessage = getString(R.string.description_unauthorized_warning)
        // The warning text is resolved here and passed as a navigation argument.
        navigate(SignInFragmentDirections.actionToWarning(warningMessage))
    }

    private fun showSpaceInviteActivatedMessage(space: Space) {
        // The description is formatted with the space's name.
        messages?.showInformationMessage(
            title = getString(R.string.title_new_space),
            description = getString(R.string.description_added_new_space, space.name),
        )
    }
}

/*
 * Runs the sign-up screen. The rows (phone, email, password and checkbox) come from a state flow
 * in SignUpViewModel, and user input goes back to the view model through the row listeners.
 * onViewCreated builds the message, custom-tab, list and button helpers, then collects three flows
 * (state, one-shot events and analytics) while the view is at least STARTED. Each state first
 * clears any loader or lock left by an earlier state, then redraws the rows and enables or
 * disables the sign-up button. The fragment is also the listener for the invite and link event
 * components, which it answers by navigating or showing a message.
 */
package space.melnotia.app.ui.fragments.sign_up

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDirections
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import space.melnotia.app.R
import space.melnotia.app.data.entities.phone.FullPhone
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.databinding.SignUpFragmentBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.events.screen_events.SignUpEventComponents
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.sign_up.SignUpScreenData
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.extensions.changeWindowBackground
import space.melnotia.app.ui.extensions.setTextWithLinks
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.list.adapters.sign_up.SignUpAdapter
import space.melnotia.app.ui.list.generators.sign_up.SignUpGenerator
import space.melnotia.app.ui.list.view_holders.CheckboxViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.PhoneInputViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener
import space.melnotia.app.ui.views.NeedHelpView
import space.melnotia.extensions.CustomTabsExtension
import space.melnotia.extensions.viewBinding
import space.melnotia.extensions.window.hideKeyboard
import space.melnotia.extensions.window.resetOnKeyboardVisibleChangeListener
import space.melnotia.extensions.window.setOnKeyboardVisibleChangeListener
import space.melnotia.extensions.window.showKeyboard
import space.melnotia.utils.resources.ResourcesUtils

/**
 * Implements the four listener interfaces so that SignUpEventComponents can call back into the
 * screen with this fragment as the receiver.
 */
class SignUpFragment : BaseNavigationFragment(R.layout.sign_up_fragment),
    SpaceInviteEventComponent.SpaceInviteEventComponentListener,
    SpaceLinkEventComponent.SpaceLinkEventComponentListener,
    RoomLinkEventComponent.RoomLinkEventComponentListener,
    SpeakerInviteEventComponent.SpeakerInviteEventComponentListener {

    /**
     * Built when the fragment itself is constructed, not in onViewCreated, and given this fragment
     * plus the base class mvpDelegate.
     */
    private val eventComponents: SignUpEventComponents =
        SignUpEventComponents(
            this,
            mvpDelegate
        )

    private val binding: SignUpFragmentBinding by viewBinding(SignUpFragmentBinding::bind)
    /**
     * Resolved lazily through Koin, so the view model is created on first access, which is
     * observeStateAndEvents or a listener callback.
     */
    private val viewModel: SignUpViewModel by viewModel()

    /**
     * Has no view state, so one instance serves every state emission for the fragment's whole
     * life.
     */
    private val generator: SignUpGenerator =
        SignUpGenerator()

    /**
     * The helpers below are created in onViewCreated and cleared in onDestroyView; callers use
     * safe calls, so a callback that arrives after the view is gone does nothing.
     */
    private var adapter: SignUpAdapter? = null
    private var listExtension: ListExtension? = null
    private var messages: Messages? = null
    private var customTabsExtension: CustomTabsExtension? = null
    private var needHelpView: NeedHelpView? = null

    // Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        changeWindowBackground()

        // Order matters: the helpers used by link clicks are built before setupViews, and the
        // adapter exists before collection starts, because showFields silently skips the update
        // while the adapter is null.
        setupMessages()
        setupCustomTabs()
        setupViews()
        setupList()
        setupListeners()
        observeStateAndEvents()
    }

    override fun onStart() {
        super.onStart()

        // Registered in onStart and removed in onStop, so only one listener is active, and only
        // while the screen is visible.
        window?.setOnKeyboardVisibleChangeListener(
            listener = { isKeyboardVisible ->
                if (!isKeyboardVisible) {
                    // When the keyboard closes, the focused row is unfocused so no input keeps
                    // focus without a keyboard.
                    binding.list.focusedChild?.clearFocus()
                }

                binding.agreementsText.isVisible = !isKeyboardVisible
                binding.signInButton.isGone = isKeyboardVisible

                needHelpView?.onKeyboardVisibilityChanged(
                    isVisible = isKeyboardVisible
                )
            }
        )
    }

    override fun onResume() {
        super.onResume()

        // Called on every resume, including a return from a screen this fragment navigated to.
        viewModel.onViewResumed()
    }

    override fun onStop() {
        super.onStop()

        window?.resetOnKeyboardVisibleChangeListener()

        // Releases a lock that handleLoadingState may have taken, so leaving during a load does
        // not keep the screen locked.
        unlockScreen()
    }

    override fun onDestroyView() {
        // Fields are cleared before super so that nothing keeps references into the destroyed view
        // hierarchy.
        adapter = null
        listExtension = null
        messages = null
        customTabsExtension = null
        needHelpView = null

        super.onDestroyView()
    }

    /**
     * The three authorization callbacks all lead to the same warning screen.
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
        val action = SignUpFragmentDirections.actionToUserInfoInput(roomAlias)
        navigate(action)
    }

    override fun showSpeakerInviteAccepted(roomAlias: String) {
        // An accepted speaker invite opens the room by the same route as a room link.
        showRoomFromLink(roomAlias)
    }

    override fun showSpaceInviteAccepted(space: Space) {
        showSpaceInviteActivatedMessage(space)
    }

    // Setup views
    private fun setupMessages() {
        // Tied to viewLifecycleOwner, so messages belong to the current view and not to the
        // fragment instance.
        messages = Messages(
            _view = view,
            lifecycleOwner = viewLifecycleOwner
        )
    }

    private fun setupCustomTabs() {
        // The intent is prepared once here, before any openLink call from the agreement links.
        customTabsExtension = CustomTabsExtension(requireContext())
            .apply {
                initializeCustomTabsIntent()
            }
    }

    private fun setupViews() {
        // Need help view
        val needHelpView = NeedHelpView(
            fragment = this,
            binding = this.binding.needHelpView
        )

        this.needHelpView = needHelpView

        // Sign in button
        this.binding.signInButton.setTextWithLinks(
            fullText = ResourcesUtils.getString(
                stringRes = R.string.description_have_an_account
            ),
            links = listOf(
                ResourcesUtils.getString(
                    stringRes = R.string.description_have_an_account_link
                )
            ),
            onClickAction = listOf(::showSignIn)
        )

        // Agreement text
        this.binding.agreementsText.setTextWithLinks(
            fullText = ResourcesUtils.getString(
                stringRes = R.string.description_terms_of_use_and_privacy_policy
            ),
            links = listOf(
                ResourcesUtils.getString(
                    stringRes = R.string.description_terms_of_use_link
                ),
                ResourcesUtils.getString(
                    stringRes = R.string.description_privacy_policy_link
                )
            ),
            onClickAction = listOf(
                ::showTermOfUse,
                ::showPrivatePolicy
            )
        )
    }

    private fun showTermOfUse() {
        val link: String =
            ResourcesUtils.getString(
                R.string.terms_of_use_link
            )

        // The URL comes from a string resource and opens in a custom tab through openLink.
        openLink(link)
    }

    private fun showPrivatePolicy() {
        val link: String =
            ResourcesUtils.getString(
                R.string.private_policy_link
            )

        openLink(link)
    }

    /**
     * Builds the three row listeners, hands them to the adapter, and attaches the adapter through
     * ListExtension. After this, every row's input reaches the view model through these listeners.
     */
    private fun setupList() {
        val layoutInflater: LayoutInflater =
            layoutInflater

        val phoneInputViewHolderListener: PhoneInputViewHolder.PhoneInputViewHolderListener =
            createPhoneInputViewHolderListener()

        val textInputViewHolderListener: TextInputViewHolderListener =
            createTextInputViewHolderListener()

        val checkboxViewHolderListener: CheckboxViewHolder.CheckboxViewHolderListener =
            createCheckboxViewHolderListener()

        val adapter =
            SignUpAdapter(
                layoutInflater = layoutInflater,
                phoneInputViewHolderListener = phoneInputViewHolderListener,
                textInputViewHolderListener = textInputViewHolderListener,
                checkboxViewHolderListener = checkboxViewHolderListener
            )

        this.adapter = adapter

        val extension =
            ListExtension(
                recyclerView = binding.list
            )

        extension.setAdapter(
            adapter = adapter
        )

        listExtension = extension
    }

    private fun createPhoneInputViewHolderListener(): PhoneInputViewHolder.PhoneInputViewHolderListener {
        return object : PhoneInputViewHolder.PhoneInputViewHolderListener {
            override fun onCountrySelected(item: ListItem) {
                // requireNotNull throws IllegalArgumentException if the chosen country item has no
                // id.
                viewModel.onCountrySelected(
                    countryId = requireNotNull(item.id)
                )
            }

            override fun onPhoneChanged(fullPhone: FullPhone) {
                viewModel.onPhoneChanged(
                    fullPhone = fullPhone
                )
            }

            override fun onClearButtonClicked() {
                viewModel.onClearButtonClicked()
            }

            /**
             * If a focused input scrolls out of view, the keyboard is hidden and focus cleared, so
             * typing cannot go to a row that is not visible.
             */
            override fun onTextInputGoneOffScreen(item: ListItem, hasFocus: Boolean) {
                if (hasFocus) {
                    window?.hideKeyboard()
                    binding.list.focusedChild?.clearFocus()
                }
            }

            override fun onTextInputFocusChanged(
                item: ListItem,
                view: View,
                hasFocus: Boolean
            ) {
                // Gaining focus opens the keyboard. Losing it tells the view model the phone field
                // was left, which only the phone row does.
                if (hasFocus) {
                    window?.showKeyboard()
                } else {
                    viewModel.onPhoneTriggered()
                }
            }
        }
    }

    private fun createTextInputViewHolderListener(): TextInputViewHolderListener {
        return object : TextInputViewHolderListener {
            override fun onTextChanged(item: ListItem, value: String) {
                // Rows are told apart by item id. Only "EMAIL" and "PASSWORD" are forwarded, any
                // other id is ignored, and the ids must match those the generator assigns.
                when (item.id) {
                    "EMAIL" -> {
                        viewModel.onEmailChanged(
                            email = value
                        )
                    }

                    "PASSWORD" -> {
                        viewModel.onPasswordChanged(
                            password = value
                        )
                    }
                }
            }

            override fun onTextInputGoneOffScreen(item: ListItem, hasFocus: Boolean) {
                if (hasFocus) {
                    window?.hideKeyboard()
                    binding.list.focusedChild?.clearFocus()
                }
            }

            override fun onTextInputFocusChanged(
                item: ListItem,
                view: View,
                hasFocus: Boolean
            ) {
                if (hasFocus) {
                    window?.showKeyboard()
                }
            }
        }
    }

    private fun createCheckboxViewHolderListener(): CheckboxViewHolder.CheckboxViewHolderListener {
        return object : CheckboxViewHolder.CheckboxViewHolderListener {
            override fun onCheckboxClicked(item: ListItem) {
                // No checked value is passed, so the view model alone decides the new subscription
                // state.
                window?.hideKeyboard()
                viewModel.onEmailSubscriptionChanged()
            }
        }
    }

    private fun setupListeners() {
        binding.signUpButton.setOnClickListener {
            // The keyboard is closed before submitting, so it is not left over the loader or the
            // next screen.
            window?.hideKeyboard()
            viewModel.onSignUpButtonClicked()
        }
    }

    // Observe
    private fun observeStateAndEvents() {
        // repeatOnLifecycle cancels the three collectors at STOPPED and relaunches them at
        // STARTED. Each runs in its own child coroutine, so one slow collector does not hold up
        // the others.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                launch { observeState() }
                launch { observeEvents() }
                launch { observeAnalyticsEvents() }
            }
        }
    }

    private suspend fun observeState() {
        // resetState runs before every state. A Loading followed by a Success therefore unlocks
        // and hides the loader before the fields are redrawn.
        viewModel.screenStateFlow.collect { state ->
            resetState()

            when (state) {
                is SignUpScreenState.Initial -> {
                    // Initial shows nothing beyond the reset: no rows and no button change.
                    Unit
                }

                is SignUpScreenState.Success -> {
                    handleSuccessState(
                        data = state.data
                    )
                }

                is SignUpScreenState.Loading -> {
                    handleLoadingState(
                        data = state.data
                    )
                }
            }
        }
    }

    private fun resetState() {
        // Unlock screen
        unlockScreen()

        // Hide loading view
        setLoadingViewVisibility(visible = false)
    }

    /**
     * Loading still redraws the rows from its data, but it locks the screen and disables the
     * button. For example, after Loading and then Success with canSignUp true, the reset unlocks
     * and hides the loader, and the button becomes enabled.
     */
    private fun handleLoadingState(
        data: SignUpScreenData
    ) {
        // Show loading view
        setLoadingViewVisibility(visible = true)

        // Lock screen
        lockScreen()

        // Show fields
        showFields(
            data = data
        )

        // Show continue button
        showContinueButton(
            canContinue = false
        )
    }

    private fun handleSuccessState(
        data: SignUpScreenData
    ) {
        // Show fields
        showFields(
            data = data
        )

        // Show continue button
        showContinueButton(
            canContinue = data.canSignUp
        )
    }

    private fun showFields(data: SignUpScreenData) {
        val items: List<ListItem> =
            generator.generateListItems(
                data = data
            )

        // The diff-based update changes only rows whose items differ, instead of rebuilding the
        // whole list on each emission.
        adapter?.updateItemsWithDiffUtil(items)
    }

    private fun showContinueButton(canContinue: Boolean) {
        binding.signUpButton.isEnabled = canContinue
    }

    private fun setLoadingViewVisibility(visible: Boolean) {
        binding.loaderView.root.isVisible = visible
    }

    private suspend fun observeEvents() {
        // These events are one-shot actions: a successful sign-up opens the next screen with the
        // email, and errors appear through Messages.
        viewModel.screenEventFlow.collect { event: SignUpScreenEvent ->
            when (event) {
                is SignUpScreenEvent.ShowUserSignedUp -> {
                    showUserSignedUp(
                        email = event.email
                    )
                }

                is SignUpScreenEvent.ShowSignIn -> {
                    showSignIn()
                }

                is SignUpScreenEvent.ShowErrorMessage -> {
                    // Skipped if Messages has already been cleared by onDestroyView.
                    messages?.showErrorMessage(
                        messageText = event.message
                    )
                }
            }
        }
    }

    private fun showUserSignedUp(email: String) {
        val action: NavDirections =
            SignUpFragmentDirections.actionSignUpToSignUpTarget(
                email = email
            )

        navigate(action)
    }

    private fun showSignIn() {
        val action: NavDirections =
            SignUpFragmentDirections.actionSignUpToSignIn()

        navigate(action)
    }

    private suspend fun observeAnalyticsEvents() {
        // Every analytics event is passed straight to SignUpAnalyticsEventsHandler, and none
        // touches the views.
        viewModel.analyticsEventFlow.collect { event ->
            SignUpAnalyticsEventsHandler.handle(
                event = event
            )
        }
    }

    private fun showUnauthorizedWarning() {
        val text: String =
            getString(R.string.description_unauthorized_warning)

        // The warning screen gets the already-resolved text, not a resource id.
        val action = SignUpFragmentDirections.actionToWarning(text)
        navigate(action)
    }

    private fun showSpaceInviteActivatedMessage(space: Space) {
        // The description is formatted with the space name as its argument.
        messages?.showInformationMessage(
            title = getString(R.string.title_new_space),
            description = getString(R.string.description_added_new_space, space.name)
        )
    }

    private fun openLink(link: String) {
        // If the custom tab cannot open, the error string is shown on the warning screen. If the
        // extension is null, no link opens and no warning appears.
        customTabsExtension?.openLink(
            url = link,
            onErrorAction = { error ->
                val action = SignUpFragmentDirections.actionToWarning(error)
                navigate(action)
            }
        )
    }
}

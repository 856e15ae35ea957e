/*
 * Drives a sign-up step where the user ticks extra intended uses in a list of checkboxes and a
 * text input, and each change goes to a Koin view model built from the userName and targetUse
 * navigation arguments. While the view is at least STARTED, the fragment collects the view model's
 * screen state and one-off events. State redraws the list through the generator and the diffing
 * adapter, and toggles the loader, the screen lock and the continue button. Events either navigate
 * to spaces or show an error. As a listener for room link, space link, speaker invite and space
 * invite components, it routes each to user info input, to sign-in or to an information message.
 * View-bound helpers live from onViewCreated to onDestroyView, and the keyboard listener lives
 * from onStart to onStop.
 */
package space.melnotia.app.ui.fragments.sign_up_additional_target

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import space.melnotia.app.R
import space.melnotia.app.data.entities.sign_up.AdditionalTargetUse
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.databinding.SignUpAdditionalTargetFragmentBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.events.screen_events.SignUpTargetUseEventComponents
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.sign_up_additional_target.SignUpAdditionalTargetScreenData
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.extensions.changeWindowBackground
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.list.adapters.sign_up_additional_target.SignUpAdditionalTargetAdapter
import space.melnotia.app.ui.list.generators.feedback.SignUpAdditionalTargetGenerator
import space.melnotia.app.ui.list.view_holders.CheckboxViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener
import space.melnotia.app.ui.views.NeedHelpView
import space.melnotia.extensions.viewBinding
import space.melnotia.extensions.window.hideKeyboard
import space.melnotia.extensions.window.resetOnKeyboardVisibleChangeListener
import space.melnotia.extensions.window.setOnKeyboardVisibleChangeListener

class SignUpAdditionalTargetFragment :
    BaseNavigationFragment(R.layout.sign_up_additional_target_fragment),
    SpaceInviteEventComponent.SpaceInviteEventComponentListener,
    SpaceLinkEventComponent.SpaceLinkEventComponentListener,
    RoomLinkEventComponent.RoomLinkEventComponentListener,
    SpeakerInviteEventComponent.SpeakerInviteEventComponentListener {

    private val navArgs: SignUpAdditionalTargetFragmentArgs by navArgs()
    private val binding by viewBinding(SignUpAdditionalTargetFragmentBinding::bind)
    /**
     * Created lazily, so navArgs is read on first access. The arguments are passed in the order
     * userName, then targetUse.
     */
    private val viewModel: SignUpAdditionalTargetViewModel by viewModel { parametersOf(navArgs.userName, navArgs.targetUse) }

    private var messages: Messages? = null
    private var needHelpView: NeedHelpView? = null
    private var listExtension: ListExtension? = null
    private val generator = SignUpAdditionalTargetGenerator()
    private var adapter: SignUpAdditionalTargetAdapter? = null
    private val eventComponents = SignUpTargetUseEventComponents(this, mvpDelegate)

    /**
     * Messages, the help view and the adapter are built before collection starts. The state and
     * event handlers reach them through safe calls, which would silently do nothing if they were
     * still null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeWindowBackground()
        initMessages()
        setupViews()
        setupList()
        setupListeners()
        observeStateAndEvents()
    }

    override fun onStart() {
        super.onStart()
        // Hiding the keyboard also clears focus from the focused list child, so the text input is
        // not left focused. The help view is told about every visibility change, whether shown or
        // hidden.
        window?.setOnKeyboardVisibleChangeListener { visible ->
            if (!visible) {
                binding.list.focusedChild?.clearFocus()
            }

            needHelpView?.onKeyboardVisibilityChanged(visible)
        }
    }

    override fun onStop() {
        super.onStop()
        // The listener is removed so it only runs while the fragment is started.
        window?.resetOnKeyboardVisibleChangeListener()

        // Collection stops below STARTED, so this releases any lock a Loading state left in place.
        unlockScreen()
    }

    /**
     * Helpers are cleared before super. Their later uses go through safe calls and become no-ops.
     */
    override fun onDestroyView() {
        adapter = null
        listExtension = null
        messages = null
        needHelpView = null
        super.onDestroyView()
    }

    //// Room From Link Event Component Listener
    // //////////////////////////////////////////////////////////////////////////////////////////////

    override fun showRoomFromLink(roomAlias: String) {
        // The room alias becomes the argument of the user info input destination.
        val direction = SignUpAdditionalTargetFragmentDirections.actionToUserInfoInput(roomAlias)
        navigate(direction)
    }

    //// Space Link Event Component
    // //////////////////////////////////////////////////////////////////////////////////////////////

    override fun showSpaceFromLink(space: Space) {
        super.showSpaceFromLink(space)
    }

    //// Speaker Invite Event Component Listener
    // ///////////////////////////////////////////////////////////////////////////////////////////

    override fun showSpeakerInviteAccepted(roomAlias: String) = showRoomFromLink(roomAlias)

    //// Space Invite Event Component Listener
    // /////////////////////////////////////////////////////////////////////////////////////////

    override fun showSpaceInviteAccepted(space: Space) = showSpaceInviteActivatedMessage(space)

    //// Event Components Listeners
    // ///////////////////////////////////////////////////////////////////////////////////////////

    override fun showAuthorizationCausedBySpeakerInvite() = showSignIn()

    override fun showAuthorizationCausedBySpaceInvite() = showSignIn()

    override fun showAuthorizationCausedBySpaceLink() = showSignIn()

    private fun showSignIn() {
        val direction = SignUpAdditionalTargetFragmentDirections.actionToSignIn()
        navigate(direction)
    }

    private fun showSpaceInviteActivatedMessage(space: Space) {
        // Shows nothing when messages is null, which is the case before onViewCreated and after
        // onDestroyView.
        messages?.let { messages ->
            val title = getString(R.string.title_new_space)
            val description = getString(R.string.description_added_new_space, space.name)
            messages.showInformationMessage(title, description)
        }
    }

    private fun initMessages() {
        // Here view is the one just created, because this runs inside onViewCreated.
        messages = Messages(view, viewLifecycleOwner)
    }

    private fun setupViews() {
        needHelpView = NeedHelpView(this, binding.needHelpView)
    }

    private fun setupList() {
        val checkboxViewHolderListener = createCheckboxViewHolderListener()
        val textInputViewHolderListener = createTextInputViewHolderListener()

        adapter = SignUpAdditionalTargetAdapter(layoutInflater, checkboxViewHolderListener, textInputViewHolderListener)
        // The adapter is non-null because it was assigned on the line above.
        listExtension = ListExtension(binding.list).apply { setAdapter(adapter!!) }
    }

    private fun createTextInputViewHolderListener() = object : TextInputViewHolderListener {

        override fun onTextInputFocusChanged(item: ListItem, view: View, hasFocus: Boolean) {
            super.onTextInputFocusChanged(item, view, hasFocus)
        }

        override fun onTextChanged(item: ListItem, value: String) {
            // The item is ignored, so every text change is sent as the custom additional use.
            viewModel.onCustomAdditionalTargetUseChanged(value)
        }

        override fun onTextInputGoneOffScreen(item: ListItem, hasFocus: Boolean) {
            // Once the input has scrolled away, the keyboard is hidden and focus is dropped, so
            // nothing off-screen keeps typing focus.
            window?.hideKeyboard()
            binding.list.focusedChild?.clearFocus()
        }
    }

    private fun createCheckboxViewHolderListener() = object : CheckboxViewHolder.CheckboxViewHolderListener {

        override fun onCheckboxClicked(item: ListItem) {
            window?.hideKeyboard()
            // The item id must be non-null and exactly the name of an AdditionalTargetUse
            // constant. Otherwise the !! or valueOf throws.
            viewModel.onCheckboxClicked(AdditionalTargetUse.valueOf(item.id!!))
        }
    }

    private fun observeStateAndEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and relaunched when
            // it returns, so the UI is never touched while stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeState() }
                launch { observeEvents() }
            }
        }
    }

    private suspend fun observeState() {
        // Each state first hides the loader and unlocks the screen, and only Loading turns them
        // back on. Initial keeps that reset and leaves the list unchanged.
        viewModel.screenStateFlow.collect { state ->
            resetState()

            when (state) {
                is SignUpAdditionalTargetScreenState.Initial -> {}
                is SignUpAdditionalTargetScreenState.Loading -> handleLoadingState(state.data)
                is SignUpAdditionalTargetScreenState.Success -> handleSuccessState(state.data)
            }
        }
    }

    private fun resetState() {
        setLoadingViewVisibility(isVisible = false)
        unlockScreen()
    }

    private fun handleLoadingState(data: SignUpAdditionalTargetScreenData) {
        setLoadingViewVisibility(isVisible = true)
        lockScreen()
        // The continue button stays disabled while loading, yet the list still renders from the
        // loading data so the form stays visible. The next Success state computes the button's
        // state again.
        setContinueButtonEnabled(isEnabled = false)
        showForm(data)
    }

    private fun handleSuccessState(data: SignUpAdditionalTargetScreenData) {
        showContinueButton(data)
        showForm(data)
    }

    private fun showForm(data: SignUpAdditionalTargetScreenData) {
        val items = generator.generateListItems(data)
        adapter?.updateItemsWithDiffUtil(items)
    }

    private fun showContinueButton(data: SignUpAdditionalTargetScreenData) {
        // The OTHER key is left out of this check and counted only together with custom text
        // further down.
        val isSpecifiedAtLeastOneAdditionalTargetUse = data.additionalTargetUse
            .filter { pair -> pair.key != AdditionalTargetUse.OTHER }
            .any { pair -> pair.value }
        // Both null and an empty string count as no custom use.
        val isSpecifiedCustomAdditionalTargetUse = !data.customAdditionalTargetUse.isNullOrEmpty()
        val isSelectedOhterAdditionalTargetUse = data.additionalTargetUse[AdditionalTargetUse.OTHER] == true

        setContinueButtonEnabled(
            isEnabled = isSpecifiedAtLeastOneAdditionalTargetUse || isSpecifiedCustomAdditionalTargetUse && isSelectedOhterAdditionalTargetUse
        )
    }

    private fun setContinueButtonEnabled(isEnabled: Boolean) {
        binding.continueButton.isEnabled = isEnabled
    }

    private fun setLoadingViewVisibility(isVisible: Boolean) {
        // A false value sets the loader to GONE, so it takes no space in the layout.
        binding.loaderView.root.isGone = isVisible.not()
    }

    private suspend fun observeEvents() {
        viewModel.screenEventFlow.collect { event ->
            when (event) {
                is SignUpAdditionalTargetScreenEvent.ShowUserSpaces -> showUserSpaces(event.space)
                is SignUpAdditionalTargetScreenEvent.ShowErrorMessage -> messages?.showErrorMessage(event.message)
            }
        }
    }

    private fun showUserSpaces(space: Space?) {
        val direction = SignUpAdditionalTargetFragmentDirections.actionSignUpAdditionalTargetToSpaces(space)
        navigate(direction)
    }

    private fun setupListeners() {
        binding.continueButton.setOnClickListener {
            // The keyboard is hidden before the view model handles the click. The outcome comes
            // back through the state and event flows.
            window?.hideKeyboard()
            viewModel.onContinueButtonClicked()
        }
    }
}

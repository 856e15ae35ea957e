/*
 * Runs the sign-up step where the user picks a target use from a drop-down and enters a user name
 * and referral code, all shown as rows of one list. Screen data from the view model's state flow
 * goes through SignUpTargetGenerator into the adapter, and the same state drives the loader, the
 * screen lock and the Continue button. Typing, selections and clicks are passed back to the view
 * model. One-shot events from its event flow, plus the space-invite, space-link, room-link and
 * speaker-invite listener callbacks, lead to navigation or messages. Helpers tied to the view
 * exist only between onViewCreated and onDestroyView.
 */
package space.melnotia.app.ui.fragments.sign_up_target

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
import space.melnotia.app.data.entities.sign_up.TargetUse
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.databinding.SignUpTargetFragmentBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent.RoomLinkEventComponentListener
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent.SpaceInviteEventComponentListener
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent.SpaceLinkEventComponentListener
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent.SpeakerInviteEventComponentListener
import space.melnotia.app.events.screen_events.SignUpTargetUseEventComponents
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.sign_up_target.SignUpTargetScreenData
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.extensions.changeWindowBackground
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.list.adapters.sign_up_target.SignUpTargetAdapter
import space.melnotia.app.ui.list.generators.sign_up_target.SignUpTargetGenerator
import space.melnotia.app.ui.list.view_holders.drop_down.DropDownViewHolder.DropDownViewHolderListener
import space.melnotia.app.ui.list.view_holders.referral_code.ReferralCodeViewHolder.ReferralCodeViewHolderListener
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener
import space.melnotia.app.ui.views.NeedHelpView
import space.melnotia.extensions.viewBinding
import space.melnotia.extensions.window.hideKeyboard
import space.melnotia.extensions.window.resetOnKeyboardVisibleChangeListener
import space.melnotia.extensions.window.setOnKeyboardVisibleChangeListener
import space.melnotia.extensions.window.showKeyboard

/**
 * Implements four listener interfaces and passes itself to SignUpTargetUseEventComponents at
 * construction, so those components can call back into this fragment for navigation and messages.
 */
class SignUpTargetFragment : BaseNavigationFragment(R.layout.sign_up_target_fragment),
    SpaceInviteEventComponentListener, SpaceLinkEventComponentListener,
    RoomLinkEventComponentListener, SpeakerInviteEventComponentListener {

    private val binding by viewBinding(SignUpTargetFragmentBinding::bind)
    private val navArgs by navArgs<SignUpTargetFragmentArgs>()
    /**
     * The view model is built with the email from the navigation arguments, which are read lazily
     * the first time viewModel is accessed.
     */
    private val viewModel by viewModel<SignUpTargetViewModel> {
        parametersOf(navArgs.email)
    }
    private val generator = SignUpTargetGenerator()
    private val eventComponents = SignUpTargetUseEventComponents(this, mvpDelegate)

    /**
     * These four helpers hold references to the current view, so they are nullable and set back to
     * null in onDestroyView so they do not outlive it.
     */
    private var messages: Messages? = null
    private var needHelpView: NeedHelpView? = null
    private var adapter: SignUpTargetAdapter? = null
    private var listExtension: ListExtension? = null

    /**
     * Order matters: messages and the adapter must exist before observation starts, because the
     * first collected state or event would otherwise meet null helpers and be dropped by the ?.
     * calls.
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
        window?.setOnKeyboardVisibleChangeListener { isVisible ->
            if (!isVisible) {
                // When the keyboard hides, focus is cleared from the focused list row so the text
                // field does not stay focused with no keyboard.
                binding.list.focusedChild?.clearFocus()
            }
            needHelpView?.onKeyboardVisibilityChanged(isVisible)
        }
    }

    override fun onStop() {
        super.onStop()
        window?.resetOnKeyboardVisibleChangeListener()
        // Unlocking on stop means a lock from a Loading state does not carry over to the next
        // start; the next collected state applies the lock again if still loading.
        unlockScreen()
    }

    override fun onDestroyView() {
        adapter = null
        listExtension = null
        messages = null
        needHelpView = null
        super.onDestroyView()
    }

    override fun showSpaceFromLink(space: Space) {
        // Runs the default body that SpaceLinkEventComponentListener provides; the super<...>
        // qualifier names which supertype's implementation is used.
        super<SpaceLinkEventComponentListener>.showSpaceFromLink(space)
    }

    override fun showRoomFromLink(roomAlias: String) {
        val action = SignUpTargetFragmentDirections.actionToUserInfoInput(roomAlias)
        navigate(action)
    }

    override fun showAuthorizationCausedBySpaceInvite() {
        showSignIn()
    }

    override fun showSpaceInviteAccepted(space: Space) {
        showSpaceInviteActivatedMessage(space)
    }

    override fun showAuthorizationCausedBySpaceLink() {
        showSignIn()
    }

    override fun showAuthorizationCausedBySpeakerInvite() {
        showSignIn()
    }

    override fun showSpeakerInviteAccepted(roomAlias: String) {
        // An accepted speaker invite takes the same route as a room link, to user info input with
        // the room alias.
        showRoomFromLink(roomAlias)
    }

    private fun showSignIn() {
        val action = SignUpTargetFragmentDirections.actionToSignIn()
        navigate(action)
    }

    private fun showSpaceInviteActivatedMessage(space: Space) {
        // When messages is null (the view is gone), no message is shown.
        messages?.let {
            val title = getString(R.string.title_new_space)
            val description = getString(R.string.description_added_new_space, space.name)
            it.showInformationMessage(title, description)
        }
    }

    private fun initMessages() {
        messages = Messages(view, viewLifecycleOwner)
    }

    private fun setupViews() {
        needHelpView = NeedHelpView(this, binding.needHelpView)
    }

    private fun setupList() {
        adapter = SignUpTargetAdapter(
            layoutInflater = layoutInflater,
            dropDownViewHolderListener = createDropDownViewHolderListener(),
            referralCodeViewHolderListener = createReferralCodeViewHolderListener(),
            textInputViewHolderListener = createTextInputViewHolderListener()
        )
        listExtension = ListExtension(binding.list).apply {
            // The adapter was assigned just above, so the !! here cannot see null.
            setAdapter(adapter!!)
        }
    }

    private fun createTextInputViewHolderListener() = object : TextInputViewHolderListener {
        override fun onTextChanged(item: ListItem, value: String) {
            viewModel.onUserNameChanged(value)
        }

        override fun onTextInputFocusChanged(item: ListItem, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                window?.showKeyboard()
            }
        }

        // If the focused field scrolls out of view, the keyboard is hidden and focus is cleared so
        // the keyboard does not stay open for a row the user can no longer see.
        override fun onTextInputGoneOffScreen(item: ListItem, hasFocus: Boolean) {
            if (hasFocus) {
                window?.hideKeyboard()
                binding.list.focusedChild?.clearFocus()
            }
        }
    }

    private fun createReferralCodeViewHolderListener() =
        object : ReferralCodeViewHolderListener {
            override fun onTextChanged(item: ListItem, value: String) {
                viewModel.onReferralCodeChanged(value)
            }

            override fun onApplyButtonClicked() {
                window?.hideKeyboard()
                viewModel.onReferralCodeApplyButtonClicked()
            }

            override fun onTextInputFocusChanged(item: ListItem, view: View, hasFocus: Boolean) {
                if (hasFocus) {
                    window?.showKeyboard()
                }
            }

            override fun onTextInputGoneOffScreen(item: ListItem, hasFocus: Boolean) {
                if (hasFocus) {
                    window?.hideKeyboard()
                    binding.list.focusedChild?.clearFocus()
                }
            }
        }

    private fun createDropDownViewHolderListener() =
        object : DropDownViewHolderListener {
            override fun onDropDownItemSelected(item: ListItem) {
                // The item id must be non-null and exactly match a TargetUse constant name;
                // otherwise !! or valueOf throws.
                viewModel.onTargetUseSelected(TargetUse.valueOf(item.id!!))
            }

            override fun onDropDownClicked() {
                window?.hideKeyboard()
            }
        }

    private fun setupListeners() {
        binding.continueButton.setOnClickListener {
            viewModel.onContinueButtonClicked()
        }
    }

    private fun observeStateAndEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and is cancelled on stop.
            // Each collect suspends, so state and events get separate coroutines to run at the
            // same time.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeState() }
                launch { observeEvents() }
            }
        }
    }

    private suspend fun observeState() {
        viewModel.screenStateFlow.collect { state ->
            resetState()
            when (state) {
                // Initial changes nothing beyond the reset; the list and button keep whatever they
                // last showed.
                SignUpTargetScreenState.Initial -> {}
                is SignUpTargetScreenState.Loading -> handleLoadingState(state.data)
                is SignUpTargetScreenState.Success -> handleSuccessState(state.data)
            }
        }
    }

    private fun resetState() {
        setLoadingViewVisibility(isVisible = false)
        unlockScreen()
    }

    private fun handleLoadingState(data: SignUpTargetScreenData) {
        setLoadingViewVisibility(isVisible = true)
        lockScreen()
        showFields(data)
        // While loading, Continue stays disabled whatever canContinue holds.
        showContinueButton(isEnabled = false)
    }

    private fun handleSuccessState(data: SignUpTargetScreenData) {
        showFields(data)
        // Outside loading, canContinue alone decides whether Continue is enabled.
        showContinueButton(isEnabled = data.canContinue)
    }

    private fun showFields(data: SignUpTargetScreenData) {
        val items = generator.generateListItems(data)
        // Rows are rebuilt from the whole screen data on each state, and the adapter applies them
        // through a DiffUtil-based update.
        adapter?.updateItemsWithDiffUtil(items)
    }

    private fun showContinueButton(isEnabled: Boolean) {
        binding.continueButton.isEnabled = isEnabled
    }

    private fun setLoadingViewVisibility(isVisible: Boolean) {
        binding.loaderView.root.isVisible = isVisible
    }

    private suspend fun observeEvents() {
        // Each event is handled once per collection; an error message is lost if messages is
        // already null.
        viewModel.screenEventFlow.collect { event ->
            when (event) {
                is SignUpTargetScreenEvent.ShowAdditionalTarget -> showSignUpAdditionalTarget(event)
                is SignUpTargetScreenEvent.ShowUserSpaces -> showUserSpaces(event.space)
                is SignUpTargetScreenEvent.ShowErrorMessage -> messages?.showErrorMessage(event.message)
            }
        }
    }

    private fun showUserSpaces(space: Space?) {
        // The space may be null; the spaces screen receives it as is.
        val action = SignUpTargetFragmentDirections.actionSignUpTargetToSpaces(space)
        navigate(action)
    }

    private fun showSignUpAdditionalTarget(event: SignUpTargetScreenEvent.ShowAdditionalTarget) {
        // Passes the entered user name and chosen target use on to the additional-target step.
        val action = SignUpTargetFragmentDirections.actionSignUpTargetToSignUpAdditionalTarget(
            userName = event.userName,
            targetUse = event.targetUse
        )
        navigate(action)
    }
}

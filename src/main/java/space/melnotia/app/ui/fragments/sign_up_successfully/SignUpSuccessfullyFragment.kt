/*
 * Shows a post-sign-up screen that fades in a fixed list of step labels one at a time, then fades
 * in an alert, and only after that enables a continue button that navigates to user info input
 * with the room alias from the navigation arguments. One animator field holds the running fade,
 * and each fade's end callback starts the next, so the steps run strictly in order. The fragment
 * also listens to four invite and link event components, turning their callbacks into navigation
 * or an information message. View model events close the screen, and a system back press finishes
 * the activity.
 */
package space.melnotia.app.ui.fragments.sign_up_successfully

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import space.melnotia.app.R
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.databinding.SignUpSuccessfullyFragmentBinding
import space.melnotia.app.databinding.SuccessSignUpItemBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.events.screen_events.SignUpEventComponents
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.extensions.changeWindowBackground
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.extensions.viewBinding

class SignUpSuccessfullyFragment :
    BaseNavigationFragment(R.layout.sign_up_successfully_fragment),
    SpaceInviteEventComponent.SpaceInviteEventComponentListener,
    SpaceLinkEventComponent.SpaceLinkEventComponentListener,
    RoomLinkEventComponent.RoomLinkEventComponentListener,
    SpeakerInviteEventComponent.SpeakerInviteEventComponentListener {

    private val binding by viewBinding(SignUpSuccessfullyFragmentBinding::bind)
    private val viewModel: SignUpSuccessfullyViewModel by viewModel()
    private val navArgs: SignUpSuccessfullyFragmentArgs by navArgs()
    /**
     * Built with this fragment as the listener, so the invite and link callbacks further down are
     * delivered here.
     */
    private val eventComponents = SignUpEventComponents(this, mvpDelegate)

    /**
     * Holds only the fade currently running; each step replaces it and its end callback clears it,
     * so onDestroyView has exactly one fade to cancel.
     */
    private var animator: ViewPropertyAnimator? = null
    private var messages: Messages? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        changeWindowBackground()
        setupMessages()
        setupViews()
        setupListeners()
        observeStateAndEvents()
    }

    override fun onResume() {
        super.onResume()

        viewModel.onViewResumed()
    }

    /**
     * Cancelling before super runs lets any end callback fired by the cancel hit the
     * isFragmentDestroyed guard instead of starting the next step.
     */
    override fun onDestroyView() {
        animator?.cancel()
        animator = null

        super.onDestroyView()
    }

    /**
     * repeatOnLifecycle collects state and events in parallel only while the view is at least
     * STARTED, cancelling on stop and resubscribing on the next start.
     */
    private fun observeStateAndEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeState() }
                launch { observeEvents() }
            }
        }
    }

    private suspend fun observeState() {
        viewModel.screenStateFlow.collect { state ->
            val isInitial = state is SignUpSuccessfullyScreenState.Initial
        }
    }

    private suspend fun observeEvents() {
        viewModel.screenEventFlow.collect { event ->
            when (event) {
                is SignUpSuccessfullyScreenEvent.CloseScreen -> onBackPressed()
            }
        }
    }

    private fun setupMessages() {
        messages = Messages(view, viewLifecycleOwner)
    }

    /**
     * The alert is hidden and the button disabled before the fade chain starts at index 0, so
     * neither shows early.
     */
    private fun setupViews() {
        setupAlert()
        setupButton()
        showItemsSequentially(0, createItems())
    }

    private fun setupButton() {
        binding.continueButton.text = getString(
            R.string.button_enter_to_room,
            getString(R.string.signed_up_lesson_room_name),
        )
        setContinueButtonEnabled(false)
    }

    private fun setupAlert() {
        binding.alertView.root.isVisible = false
    }

    /**
     * Recurses through the end callbacks: with four labels, indices 0 to 3 each fade for 1000 ms,
     * then index 4 is at least the size and the alert fades for another 1000 ms, about 5 s before
     * the button enables.
     */
    private fun showItemsSequentially(itemIndex: Int, allItems: List<String>) {
        if (itemIndex >= allItems.size) {
            showAlert()
            return
        }

        val view = createItemView(allItems[itemIndex])
        // Transparent before it is added, so the item never flashes at full opacity.
        view.alpha = 0f
        animator = view.animate()
            .alpha(1f)
            .setDuration(ANIMATION_DURATION_IN_MILLISECONDS)
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animator = null

                        // Stops the chain when the view is gone, so a late callback never touches
                        // a destroyed binding.
                        if (isFragmentDestroyed()) {
                            return
                        }

                        showItemsSequentially(itemIndex + 1, allItems)
                    }
                }
            )

        binding.listContent.addView(view)
    }

    private fun createItemView(text: String): View {
        // Passing the container with attachToRoot false gives correct layout params while leaving
        // the add to the caller.
        val binding = SuccessSignUpItemBinding.inflate(layoutInflater, binding.listContent, false)
        binding.text.text = text

        return binding.root
    }

    private fun showAlert() {
        val view = binding.alertView.root

        view.isVisible = true
        view.alpha = 0f
        animator = view?.animate()
            ?.alpha(1f)
            ?.setDuration(ANIMATION_DURATION_IN_MILLISECONDS)
            ?.setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animator = null

                        if (isFragmentDestroyed()) {
                            return
                        }

                        // The continue button becomes usable only here, at the end of the whole
                        // chain.
                        setContinueButtonEnabled(true)
                    }
                }
            )
    }

    private fun setupListeners() {
        binding.continueButton.setOnClickListener {
            val direction = SignUpSuccessfullyFragmentDirections.actionSignUpSuccessfullyToUserInfoInput(
                roomAlias = navArgs.roomAlias
            )
            navigate(direction)
        }
        // Back finishes the activity rather than returning to the earlier sign-up screens.
        addOnBackPressedCallback {
            activity?.finish()
        }
    }

    private fun setContinueButtonEnabled(enabled: Boolean) {
        binding.continueButton.isEnabled = enabled
    }

    /**
     * All three authorization callbacks lead to the same warning screen with a fixed description.
     */
    override fun showAuthorizationCausedBySpeakerInvite() {
        showUnauthorizedWarning()
    }

    override fun showSpeakerInviteAccepted(roomAlias: String) {
        showRoomFromLink(roomAlias)
    }

    override fun showAuthorizationCausedBySpaceInvite() {
        showUnauthorizedWarning()
    }

    override fun showSpaceInviteAccepted(space: Space) {
        showSpaceInviteActivatedMessage(space)
    }

    override fun showAuthorizationCausedBySpaceLink() {
        showUnauthorizedWarning()
    }

    /**
     * Uses a different action from the continue button, although both reach user info input with a
     * room alias.
     */
    override fun showRoomFromLink(roomAlias: String) {
        val direction = SignUpSuccessfullyFragmentDirections.actionToUserInfoInput(roomAlias)
        navigate(direction)
    }

    private fun showUnauthorizedWarning() {
        val description = getString(R.string.description_unauthorized_warning)
        val direction = SignUpSuccessfullyFragmentDirections.actionToWarning(description)
        navigate(direction)
    }

    private fun showSpaceInviteActivatedMessage(space: Space) {
        // Safe-call because messages is assigned only in onViewCreated.
        messages?.showInformationMessage(
            title = getString(R.string.title_new_space),
            description = getString(R.string.description_added_new_space, space.name)
        )
    }

    /**
     * List order is display order; the last two labels embed the group and lesson room names.
     */
    private fun createItems(): List<String> {
        return listOf(
            getString(R.string.label_create_account),
            getString(R.string.label_confirm_email),
            getString(R.string.label_create_first_group, getString(R.string.signed_up_group_name)),
            getString(R.string.label_create_first_room, getString(R.string.signed_up_lesson_room_name)),
        )
    }

    /**
     * isAtLeast(INITIALIZED) is false only for DESTROYED, so this is true when the view is gone or
     * its lifecycle is destroyed.
     */
    private fun isFragmentDestroyed(): Boolean {
        return when {
            view == null -> true
            !viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED) -> true
            else -> false
        }
    }

    private companion object {
        const val ANIMATION_DURATION_IN_MILLISECONDS = 1000L
    }

}

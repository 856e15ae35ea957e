/*
 * Shows a one-to-five star rating screen shown after a meeting and lets the user send the rating,
 * close, or go back to the meeting. Every click and back press goes to FeedbackRatingViewModel.
 * The fragment collects three of its flows: screen state redraws the stars and the send button,
 * one-shot screen events trigger navigation, and analytics events are passed on to
 * FeedbackAnalytics. The fragment also implements four invite and link listener interfaces. Most
 * of their callbacks go to the view model, while an accepted space invite shows a message
 * directly.
 */
package space.melnotia.app.ui.fragments.feedback.rating

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import space.melnotia.app.R
import space.melnotia.app.analytics.screens.feedback.FeedbackAnalytics
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.databinding.FeedbackRatingFragmentBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.events.screen_events.FeedbackEventComponents
import space.melnotia.app.ui.data.entities.feedback.rating.FeedbackRatingScreenData
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.extensions.changeWindowBackground
import space.melnotia.app.ui.extensions.underline
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.extensions.viewBinding
import space.melnotia.utils.resources.ResourcesUtils

class FeedbackRatingFragment :
    BaseNavigationFragment(R.layout.feedback_rating_fragment),
    SpaceInviteEventComponent.SpaceInviteEventComponentListener,
    SpaceLinkEventComponent.SpaceLinkEventComponentListener,
    RoomLinkEventComponent.RoomLinkEventComponentListener,
    SpeakerInviteEventComponent.SpeakerInviteEventComponentListener {

    private val navArgs by navArgs<FeedbackRatingFragmentArgs>()
    private val binding by viewBinding(FeedbackRatingFragmentBinding::bind)

    /**
     * The view model gets feedbackMeetingRoomInfo from the navigation arguments as its Koin
     * parameter, so the arguments must be readable the first time the view model is used.
     */
    private val viewModel by viewModel<FeedbackRatingViewModel> {
        parametersOf(navArgs.feedbackMeetingRoomInfo)
    }

    /**
     * Receives this fragment, which implements the four component listener interfaces declared on
     * the class.
     */
    private val eventComponents = FeedbackEventComponents(this, mvpDelegate)

    /**
     * Belongs to the current view, so it is created in onViewCreated and cleared in onDestroyView;
     * callers use a safe call, so a message requested without a view is dropped.
     */
    private var messages: Messages? = null
    /**
     * Ordered from the first to the fifth star so that a list index plus one equals the rating; it
     * stays empty until initViews fills it.
     */
    private var starViews: List<MaterialCardView> = mutableListOf()

    /**
     * initViews must run before setupListeners, because setupListeners walks starViews; in the
     * reverse order no star would get a click listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeWindowBackground()
        initMessages()
        initViews()
        setupListeners()
        observeStateAndEvents()
    }

    override fun onDestroyView() {
        messages = null
        super.onDestroyView()
    }

    /**
     * The space invite, space link and speaker invite authorization callbacks all go to the same
     * view model method.
     */
    override fun showAuthorizationCausedBySpaceInvite() {
        viewModel.onAuthorizationCausedByInviteReceived()
    }

    override fun showSpaceInviteAccepted(space: Space) {
        showSpaceInviteActivatedMessage(space)
    }

    override fun showSpaceFromLink(space: Space) {
        viewModel.onSpaceFromLinkReceived(space)
    }

    override fun showAuthorizationCausedBySpaceLink() {
        viewModel.onAuthorizationCausedByInviteReceived()
    }

    override fun showRoomFromLink(roomAlias: String) {
        viewModel.onRoomFromLinkReceived(roomAlias)
    }

    override fun showAuthorizationCausedBySpeakerInvite() {
        viewModel.onAuthorizationCausedByInviteReceived()
    }

    override fun showSpeakerInviteAccepted(roomAlias: String) {
        viewModel.onSpeakerInviteAccepted(roomAlias)
    }

    private fun initMessages() {
        messages = Messages(view, viewLifecycleOwner)
    }

    private fun initViews() = with(binding) {
        closeButton.underline()
        backToMeetingButton.underline()

        starViews = mutableListOf(
            firstStarView,
            secondStarView,
            thirdStarView,
            fourthStarView,
            fifthStarView
        )
    }

    /**
     * Each collector runs only while the view is at least STARTED, is cancelled when the view
     * stops, and starts again on restart. Each flow gets its own launch because collect suspends,
     * so one collector would otherwise block the others.
     */
    private fun observeStateAndEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeState() }
                launch { observeEvents() }
                launch { observeAnalyticsEvents() }
            }
        }
    }

    private suspend fun observeState() {
        viewModel.screenStateFlow.collect { state ->
            when (state) {
                is FeedbackRatingScreenState.Initial -> Unit
                is FeedbackRatingScreenState.Success -> handleSuccessState(state.data)
            }
        }
    }

    /**
     * A null rating means no star is chosen yet, and sending stays disabled until one is picked.
     */
    private fun handleSuccessState(data: FeedbackRatingScreenData) {
        updateRating(data.rating)
        binding.sendRatingButton.isEnabled = data.rating != null
    }

    private suspend fun observeEvents() {
        viewModel.screenEventFlow.collect { event ->
            when (event) {
                is FeedbackRatingScreenEvent.CloseFeedback -> closeFeedback()
                is FeedbackRatingScreenEvent.ShowFeedbackForm -> showFeedbackForm(event)
                is FeedbackRatingScreenEvent.ShowRoom -> showRoom(event)
                is FeedbackRatingScreenEvent.ShowSpace -> showSpace(event.space)
                is FeedbackRatingScreenEvent.ShowSignIn -> showSignIn()
            }
        }
    }

    private fun closeFeedback() {
        findNavController().popBackStack()
    }

    /**
     * Passes the chosen rating on, so the feedback form starts with the value picked here.
     */
    private fun showFeedbackForm(event: FeedbackRatingScreenEvent.ShowFeedbackForm) {
        val direction =
            FeedbackRatingFragmentDirections.actionFeedbackRatingToFeedbackForm(
                feedbackMeetingRoomInfo = event.feedbackMeetingRoomInfo,
                rating = event.ratingValue
            )
        navigate(direction)
    }

    /**
     * Popping up to and including this screen removes it from the back stack, so pressing back in
     * the room does not return to the rating.
     */
    private fun showRoom(event: FeedbackRatingScreenEvent.ShowRoom) {
        val navOptions = navOptions {
            popUpTo(R.id.feedbackRatingFragment) {
                inclusive = true
            }
        }

        navigate(
            FeedbackRatingFragmentDirections.actionToUserInfoInput(
                roomAlias = event.roomAlias,
                currentTariffPlan = event.currentTariffPlan
            ),
            navOptions
        )
    }

    /**
     * If a spaceFragment entry is on the back stack, that entry and everything above it, including
     * this screen, are removed, so the opened space replaces the earlier one instead of stacking
     * on top of it.
     */
    private fun showSpace(space: Space) {
        val navOptions = navOptions {
            popUpTo(R.id.spaceFragment) {
                inclusive = true
            }
        }

        navigate(
            FeedbackRatingFragmentDirections.actionToSpace(space = space),
            navOptions
        )
    }

    private fun showSignIn() {
        val direction =
            FeedbackRatingFragmentDirections.actionToSignIn()
        navigate(direction)
    }

    private suspend fun observeAnalyticsEvents() {
        viewModel.analyticsEventFlow.collect { event ->
            when (event) {
                is FeedbackRatingAnalyticsScreenEvent.SendFeedback -> sendFeedback(event)
            }
        }
    }

    private fun sendFeedback(event: FeedbackRatingAnalyticsScreenEvent.SendFeedback) {
        FeedbackAnalytics.sendFeedback(
            feedbackMeetingRoomInfo = event.feedbackMeetingRoomInfo,
            feedbackRating = event.rating
        )
    }

    private fun setupListeners() = with(binding) {
        addOnBackPressedCallback {
            viewModel.onBackPressed()
        }

        closeButton.setOnClickListener {
            viewModel.onCloseButtonClicked()
        }
        backToMeetingButton.setOnClickListener {
            viewModel.onBackToMeetingButtonClicked()
        }
        sendRatingButton.setOnClickListener {
            viewModel.onSendRatingButtonClicked()
        }
        // Index 0 sends rating 1 and index 4 sends rating 5.
        starViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                viewModel.onRatingSelected(index + 1)
            }
        }
    }

    private fun updateRating(rating: Int?) {
        // For rating 3, selectedIndex is 2, so stars 0 to 2 get the selected drawable and stars 3
        // and 4 the plain one. For null, selectedIndex is -1 and no star is selected.
        val selectedIndex = rating?.minus(1) ?: -1
        starViews.forEachIndexed { index, view ->
            val selected = index <= selectedIndex
            val backgroundResId = if (selected) {
                R.drawable.ic_feedback_rating_select
            } else {
                R.drawable.ic_feedback_rating
            }
            view.setBackgroundDrawable(ResourcesUtils.getDrawable(backgroundResId))
            // isSelected is set together with the background, so selection-based view state
            // matches the drawn stars.
            view.isSelected = selected
        }
    }

    /**
     * The space name is put into the description string, telling the user which space the invite
     * added.
     */
    private fun showSpaceInviteActivatedMessage(space: Space) {
        messages?.showInformationMessage(
            title = getString(R.string.title_new_space),
            description = getString(R.string.description_added_new_space, space.name)
        )
    }
}

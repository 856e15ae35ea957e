/*
 * Shows a feedback form as a grid list and passes the user's choices, typed text and button clicks
 * to FeedbackFormViewModel, which is built from the navigation arguments' room info and rating.
 * onViewCreated sets up messages, the list, click and back handlers, then collects three view
 * model flows while the view is at least STARTED. Screen state redraws the list and the send
 * button, screen events navigate away, and analytics events are reported through
 * FeedbackAnalytics. The adapter, list helper and messages exist only between onViewCreated and
 * onDestroyView, so later uses go through nullable references. Six of the seven invite and link
 * callbacks hand their data to the view model; an accepted space invite shows a message instead.
 */
package space.melnotia.app.ui.fragments.feedback.form

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import space.melnotia.app.R
import space.melnotia.app.analytics.screens.feedback.FeedbackAnalytics
import space.melnotia.app.data.entities.feedback.FeedbackCategory
import space.melnotia.app.data.entities.feedback.FeedbackIssue
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.databinding.FeedbackFormFragmentBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.events.screen_events.FeedbackEventComponents
import space.melnotia.app.ui.data.entities.feedback.form.FeedbackFormScreenData
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.extensions.changeWindowBackground
import space.melnotia.app.ui.extensions.underline
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.fragments.feedback.rating.FeedbackRatingFragmentDirections
import space.melnotia.app.ui.list.adapters.feedback.FeedbackFormAdapter
import space.melnotia.app.ui.list.generators.feedback.FeedbackFormListItemGenerator
import space.melnotia.app.ui.list.view_holders.CheckboxViewHolder
import space.melnotia.app.ui.list.view_holders.feedback.FeedbackCategoryViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener
import space.melnotia.extensions.viewBinding
import space.melnotia.extensions.window.hideKeyboard
import space.melnotia.extensions.window.resetOnKeyboardVisibleChangeListener
import space.melnotia.extensions.window.setOnKeyboardVisibleChangeListener

/**
 * Implements four event-component listener interfaces, and the fragment itself is handed to
 * FeedbackEventComponents together with mvpDelegate.
 */
class FeedbackFormFragment : BaseNavigationFragment(R.layout.feedback_form_fragment) ,
    SpaceInviteEventComponent.SpaceInviteEventComponentListener,
    SpaceLinkEventComponent.SpaceLinkEventComponentListener,
    RoomLinkEventComponent.RoomLinkEventComponentListener,
    SpeakerInviteEventComponent.SpeakerInviteEventComponentListener {

        private val navArgs: FeedbackFormFragmentArgs by navArgs()

        private val binding by viewBinding(FeedbackFormFragmentBinding::bind)

        private var listExtension: ListExtension? = null
        private var adapter: FeedbackFormAdapter? = null
        private var messages: Messages? = null

        /**
         * Created lazily on first access, with the room info and the rating passed to Koin's
         * parametersOf in that order.
         */
        private val viewModel: FeedbackFormViewModel by viewModel {
            parametersOf(navArgs.feedbackMeetingRoomInfo, navArgs.rating)
        }

        private val generator = FeedbackFormListItemGenerator()

        /**
         * Built when the fragment is constructed, not per view, with this fragment and its
         * mvpDelegate.
         */
        private val eventComponents = FeedbackEventComponents(this, mvpDelegate)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)

                changeWindowBackground()

                // The order matters: messages, list and adapter must exist before
                // observeStateAndEvents starts, or the first state and any messages would hit null
                // references and be dropped silently.
                initMessages()
                setupViews()
                setupList()
                setupListeners()
                observeStateAndEvents()
        }

        override fun onStart() {
                super.onStart()

                // Registered in onStart and removed in onStop, so it is active only while the
                // fragment is visible. When the keyboard hides, the list child holding focus (for
                // example a text input) gives it up.
                window?.setOnKeyboardVisibleChangeListener { isKeyboardShowing ->
                        if (!isKeyboardShowing) {
                                binding.list.focusedChild?.clearFocus()
                        }
                }
        }

        override fun onStop() {
                super.onStop()

                window?.resetOnKeyboardVisibleChangeListener()
        }

        override fun onDestroyView() {
                // These hold references into the old view hierarchy, so they are cleared before
                // super while the fragment itself may stay on the back stack.
                messages = null
                listExtension = null
                adapter = null

                super.onDestroyView()
        }

        private fun initMessages() {
                messages = Messages(view, viewLifecycleOwner)
        }

        private fun setupViews() {
                binding.closeButton.underline()
                binding.backToMeetingButton.underline()
        }

        private fun setupList() {
                adapter = FeedbackFormAdapter(
                        layoutInflater,
                        createCheckboxViewHolderListener(),
                        createFeedbackCategoryViewHolderListener(),
                        createTextInputViewHolderListener(),
                )

                // Four spans per row: category items take one span each, so four categories share
                // a row, and every other item fills the whole row.
                val layoutManager = GridLayoutManager(requireContext(), LIST_SPAN_COUNT).apply {
                        spanSizeLookup = createSpanSizeLookup()
                }

                listExtension = ListExtension(binding.list).apply {
                        setLayoutManager(layoutManager)
                        // adapter was assigned a few lines above, so the non-null assertion holds
                        // here.
                        setAdapter(adapter!!)
                }
        }

        private fun setupListeners() {
                // Back press is not handled here; the view model receives it.
                addOnBackPressedCallback { viewModel.onBackPressed() }

                binding.closeButton.setOnClickListener { viewModel.onCloseButtonClicked() }
                binding.backToMeetingButton.setOnClickListener { viewModel.onBackToMeetingButtonClicked() }
                binding.sendRatingButton.setOnClickListener { viewModel.onSendRatingButtonClicked() }
        }

        private fun observeStateAndEvents() {
                // repeatOnLifecycle cancels the collectors when the view stops and starts them
                // again on each start. Each flow gets its own child coroutine because collect
                // suspends for as long as the flow runs, so calling them one after another would
                // never reach the second and third.
                viewLifecycleOwner.lifecycleScope.launch {
                        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                                launch { observeState() }
                                launch { observeEvents() }
                                launch { observeAnalyticsEvents() }
                        }
                }
        }

        private suspend fun observeState() {
                // Initial renders nothing; each Success emission redraws both the send button and
                // the whole list.
                viewModel.screenStateFlow.collect { screenState ->
                        when (screenState) {
                                is FeedbackFormScreenState.Initial -> {}

                                is FeedbackFormScreenState.Success -> {
                                        val data = screenState.data
                                        handleSuccessState(data)
                                }
                        }
                }
        }

        private fun handleSuccessState(data: FeedbackFormScreenData) {
                showSendRatingButton(data)
                showFeedbackForm(data)
        }

        private fun showFeedbackForm(data: FeedbackFormScreenData) {
                // The generator rebuilds the full item list from the data, and the adapter applies
                // only the differences through DiffUtil.
                val listItems = generator.generateListItems(data)
                adapter?.updateItemsWithDiffUtil(listItems)
        }

        // The button is enabled once any issue is checked or any relevant text has been entered
        private fun showSendRatingButton(data: FeedbackFormScreenData) {
                // Checkboxes in FeedbackIssue.getOtherIssues() do not count here. Those issues only
                // count through their text, in the two checks below.
                val anyFeedbackIssueWithoutOther = data.feedbackIssues
                        .filterKeys { it !in FeedbackIssue.getOtherIssues() }
                        .any { it.value }

                // Text counts only when its own issue is checked. Example: issues {A=true}, texts
                // {A="slow"} gives true; with A=false the same text is ignored.
                val anyTextFeedbackIssueLinkedToFeedbackIssue = data.feedbackTextIssues
                        .filterKeys { data.feedbackIssues[it] == true}
                        .any { it.value.isNotEmpty() }

                // Text under OTHER_ISSUES counts whether or not its checkbox is checked.
                val anyTextFeedbackFromOther = data.feedbackTextIssues
                        .filterKeys { it == FeedbackIssue.OTHER_ISSUES }
                        .any { it.value.isNotEmpty() }

                // Example: only an issue from getOtherIssues checked and its text empty gives
                // false, false, false, so the button stays disabled.
                binding.sendRatingButton.isEnabled =
                        anyFeedbackIssueWithoutOther ||
                                anyTextFeedbackIssueLinkedToFeedbackIssue ||
                                anyTextFeedbackFromOther
        }

        private suspend fun observeEvents() {
                viewModel.screenEventFlow.collect { event ->
                        when (event) {
                                is FeedbackFormScreenEvent.CloseFeedback -> closeFeedback()

                                is FeedbackFormScreenEvent.ShowRoom -> showRoom(event)

                                is FeedbackFormScreenEvent.ShowSpace -> showSpace(event.space)

                                is FeedbackFormScreenEvent.ShowSignIn -> showSignIn()
                        }
                }
        }

        private fun closeFeedback() {
                // Removes only this form from the back stack.
                findNavController().popBackStack()
        }

        private fun showRoom(event: FeedbackFormScreenEvent.ShowRoom) {
                val navOptions = navOptions {
                        // Pops up to and including this form, so going back from the user info
                        // input screen does not return here.
                        popUpTo(R.id.feedbackFormFragment) {
                                inclusive = true
                        }
                }

                navigate(
                        FeedbackFormFragmentDirections
                                .actionToUserInfoInput(event.roomAlias, event.currentTariffPlan),
                        navOptions
                )
        }

        private fun showSpace(space: Space) {
                val navOptions = navOptions {
                        // Pops up to and including any spaceFragment already on the stack, so the
                        // space screen opened here replaces it instead of stacking on top.
                        popUpTo(R.id.spaceFragment) {
                                inclusive = true
                        }
                }

                navigate(
                        FeedbackRatingFragmentDirections.actionToSpace(space),
                        navOptions
                )
        }

        private fun showSignIn() {
                // No nav options, so this form stays on the back stack under sign-in.
                navigate(FeedbackRatingFragmentDirections.actionToSignIn())
        }

        private suspend fun observeAnalyticsEvents() {
                viewModel.analyticsEventFlow.collect { event ->
                        when (event) {
                                is FeedbackFormAnalyticsScreenEvent.SendFeedback -> sendFeedback(event)
                        }
                }
        }

        private fun sendFeedback(event: FeedbackFormAnalyticsScreenEvent.SendFeedback) {
                // Reports the issue maps carried inside the event, not whatever state is current
                // when the event is collected.
                FeedbackAnalytics.sendFeedback(
                        feedbackMeetingRoomInfo = event.feedbackMeetingRoomInfo,
                        feedbackRating = event.feedbackRating,
                        feedbackIssues = event.feedbackFormScreenData.feedbackIssues,
                        feedbackTextIssues = event.feedbackFormScreenData.feedbackTextIssues
                )
        }

        private fun createFeedbackCategoryViewHolderListener(): FeedbackCategoryViewHolder.FeedbackCategoryViewHolderListener {
                return object : FeedbackCategoryViewHolder.FeedbackCategoryViewHolderListener {
                        override fun onFeedbackCategoryClicked(item: ListItem) {
                                // The keyboard is hidden first; item.id must be non-null and match
                                // a FeedbackCategory name exactly, otherwise the assertion or
                                // valueOf throws.
                                window?.hideKeyboard()

                                viewModel.onFeedbackCategoryClicked(
                                        FeedbackCategory.valueOf(item.id!!)
                                )
                        }
                }
        }

        private fun createCheckboxViewHolderListener(): CheckboxViewHolder.CheckboxViewHolderListener {
                return object : CheckboxViewHolder.CheckboxViewHolderListener {
                        override fun onCheckboxClicked(item: ListItem) {
                                // Same mapping as for categories: item.id must be a FeedbackIssue
                                // constant name, or valueOf throws IllegalArgumentException.
                                window?.hideKeyboard()

                                viewModel.onCheckboxClicked(FeedbackIssue.valueOf(item.id!!))
                        }
                }
        }

        private fun createTextInputViewHolderListener(): TextInputViewHolderListener {
                return object : TextInputViewHolderListener {
                        override fun onTextChanged(item: ListItem, value: String) {
                                // Called for each text change, so the view model receives every
                                // intermediate value, keyed by the issue named in item.id.
                                viewModel.onFeedbackTextChange(FeedbackIssue.valueOf(item.id!!), value)
                        }

                        override fun onTextInputGoneOffScreen(item: ListItem, hasFocus: Boolean) {
                                // When a text input scrolls off screen, the keyboard is hidden and
                                // focus cleared so no off-screen field keeps editing.
                                window?.hideKeyboard()

                                binding.list.focusedChild?.clearFocus()
                        }
                }
        }

        private fun createSpanSizeLookup(): GridLayoutManager.SpanSizeLookup {
                return object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                                // Example: a category item returns 1, taking a quarter of the row;
                                // anything else returns 4. With adapter already null, every
                                // position gets the full row.
                                return if (adapter?.isFeedbackCategoryItem(position) == true) {
                                        FEEDBACK_CATEGORY_SPAN_COUNT
                                } else {
                                        LIST_SPAN_COUNT
                                }
                        }
                }
        }

        /**
         * The space invite, space link and speaker invite authorization callbacks all call the
         * same view model method.
         */
        override fun showAuthorizationCausedBySpaceInvite() {
                viewModel.onAuthorizationCausedByInviteReceived()
        }

        /**
         * The only callback handled locally; it shows a message rather than going to the view
         * model.
         */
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

        private fun showSpaceInviteActivatedMessage(space: Space) {
                // Does nothing if messages is null, for example after onDestroyView.
                messages?.showInformationMessage(
                        title = getString(R.string.title_new_space),
                        description = getString(R.string.description_added_new_space, space.name)
                )
        }

        private companion object {
                /**
                 * Must divide LIST_SPAN_COUNT for categories to fill rows evenly; with 1 and 4,
                 * four categories fit per row.
                 */
                const val FEEDBACK_CATEGORY_SPAN_COUNT = 1
                const val LIST_SPAN_COUNT = 4
        }

}

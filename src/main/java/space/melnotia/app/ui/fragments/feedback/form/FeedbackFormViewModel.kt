/*
 * Holds the state of a feedback form and turns user actions into screen state, navigation events
 * and analytics events. Each edit replaces the immutable screenData with a copy and republishes it
 * as a Success state. Exit and navigation actions first queue a SendFeedback analytics event
 * carrying the current form data, then queue a screen event that tells the UI where to go next.
 */
package space.melnotia.app.ui.fragments.feedback.form

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import space.melnotia.app.data.entities.feedback.FeedbackCategory
import space.melnotia.app.data.entities.feedback.FeedbackIssue
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.ui.data.entities.feedback.form.FeedbackFormScreenData

class FeedbackFormViewModel(
    private val feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo,
    private val rating: Int
) : ViewModel() {

    /**
     * Never mutated in place: every change assigns a copy, so an instance already handed to an
     * analytics event keeps the values it had then.
     */
    private var screenData: FeedbackFormScreenData = FeedbackFormScreenData()

    private val mutableScreenState =
        MutableStateFlow<FeedbackFormScreenState>(FeedbackFormScreenState.Initial)
    val screenStateFlow = mutableScreenState.asStateFlow()

    /**
     * The unlimited buffer means send never suspends, so events queued before the UI collects are
     * kept; receiveAsFlow hands each event to only one collector.
     */
    private val screenEventChannel = Channel<FeedbackFormScreenEvent>(Channel.UNLIMITED)
    val screenEventFlow = screenEventChannel.receiveAsFlow()

    private val analyticsEventChannel =
        Channel<FeedbackFormAnalyticsScreenEvent>(Channel.UNLIMITED)
    val analyticsEventFlow = analyticsEventChannel.receiveAsFlow()

    /**
     * Replaces Initial at once, so collectors that start after construction see Success first.
     */
    init {
        mutableScreenState.value = FeedbackFormScreenState.Success(screenData)
    }

    fun onBackPressed() {
        viewModelScope.launch {
            sendAndCloseFeedback()
        }
    }

    fun onCloseButtonClicked() {
        viewModelScope.launch {
            sendAndCloseFeedback()
        }
    }

    fun onBackToMeetingButtonClicked() {
        viewModelScope.launch {
            val roomAlias = feedbackMeetingRoomInfo.room.alias
            val tariffPlan = feedbackMeetingRoomInfo.currentTariffPlan
            // Without an alias there is no room to return to, so the button falls back to the same
            // path as closing.
            if (roomAlias == null) {
                sendAndCloseFeedback()
                return@launch
            }
            // The analytics event is queued before the navigation event within this coroutine, so
            // the form data is recorded even when the screen is left.
            sendFeedback()
            sendEvent(FeedbackFormScreenEvent.ShowRoom(roomAlias, tariffPlan))
        }
    }

    fun onSendRatingButtonClicked() {
        viewModelScope.launch {
            sendAndCloseFeedback()
        }
    }

    fun onFeedbackCategoryClicked(feedbackCategory: FeedbackCategory) {
        screenData = screenData.copy(selectedFeedbackCategory = feedbackCategory)
        mutableScreenState.value = FeedbackFormScreenState.Success(screenData)
    }

    fun onCheckboxClicked(feedbackIssue: FeedbackIssue) {
        // A missing key counts as false, so the first click stores true and a second click stores
        // false; the entry is never removed.
        val selectedFeedbackIssues = screenData.feedbackIssues.toMutableMap()
        val value = selectedFeedbackIssues.getOrDefault(feedbackIssue, false)
        selectedFeedbackIssues[feedbackIssue] = !value
        screenData = screenData.copy(feedbackIssues = selectedFeedbackIssues)
        mutableScreenState.value = FeedbackFormScreenState.Success(screenData)
    }

    fun onFeedbackTextChange(feedbackIssue: FeedbackIssue, value: String) {
        // Each change overwrites the previous text for that issue, and an empty string is stored
        // as given.
        val feedbackTextIssues = screenData.feedbackTextIssues.toMutableMap()
        feedbackTextIssues[feedbackIssue] = value
        screenData = screenData.copy(feedbackTextIssues = feedbackTextIssues)
        mutableScreenState.value = FeedbackFormScreenState.Success(screenData)
    }

    fun onSpaceFromLinkReceived(space: Space) {
        viewModelScope.launch {
            sendFeedback()
            sendEvent(FeedbackFormScreenEvent.ShowSpace(space))
        }
    }

    fun onRoomFromLinkReceived(roomAlias: String) {
        viewModelScope.launch {
            sendFeedback()
            sendEvent(FeedbackFormScreenEvent.ShowRoom(roomAlias))
        }
    }

    fun onSpeakerInviteAccepted(roomAlias: String) {
        viewModelScope.launch {
            sendFeedback()
            sendEvent(FeedbackFormScreenEvent.ShowRoom(roomAlias))
        }
    }

    fun onAuthorizationCausedByInviteReceived() {
        viewModelScope.launch {
            sendFeedback()
            sendEvent(FeedbackFormScreenEvent.ShowSignIn)
        }
    }

    /**
     * Shared by the back, close and send-rating actions, so all three record feedback the same
     * way.
     */
    private suspend fun sendAndCloseFeedback() {
        sendFeedback()
        sendEvent(FeedbackFormScreenEvent.CloseFeedback)
    }

    // region - Events
    private suspend fun sendFeedback() {
        // Captures the current screenData together with the rating and room info passed in at
        // construction.
        sendAnalyticsEvent(
            FeedbackFormAnalyticsScreenEvent.SendFeedback(
                feedbackMeetingRoomInfo,
                rating,
                screenData
            )
        )
    }

    private suspend fun sendEvent(event: FeedbackFormScreenEvent) {
        screenEventChannel.send(event)
    }

    private suspend fun sendAnalyticsEvent(event: FeedbackFormAnalyticsScreenEvent) {
        analyticsEventChannel.send(event)
    }
    // endregion - Events

}

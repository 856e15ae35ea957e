/*
 * Holds the state of a post-meeting rating screen and turns user actions and incoming links into
 * events. The chosen rating lives in screenData and is republished as a Success state on each
 * change. Each action launches a coroutine that first emits a SendFeedback analytics event, but
 * only if a rating was chosen, and then a navigation event. Screen and analytics events travel
 * through separate unbounded channels exposed as flows, so each event reaches a single collector.
 */
package space.melnotia.app.ui.fragments.feedback.rating

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.ui.data.entities.feedback.rating.FeedbackRatingScreenData

class FeedbackRatingViewModel(
	private val feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo
) : ViewModel() {

	private companion object {
		/**
		 * Ratings below this open the feedback form, and ratings at or above it close the screen:
		 * a rating of 3 shows the form, while 4 or 5 closes it.
		 */
		const val MINIMUM_GOOD_RATING = 4
	}

	private val mutableScreenState = MutableStateFlow<FeedbackRatingScreenState>(FeedbackRatingScreenState.Initial)

	/**
	 * The unlimited capacity keeps send from suspending, and events sent before the UI starts
	 * collecting stay buffered until it does.
	 */
	private val screenEventChannel = Channel<FeedbackRatingScreenEvent>(Channel.UNLIMITED)

	private val analyticsEventChannel = Channel<FeedbackRatingAnalyticsScreenEvent>(Channel.UNLIMITED)

	private var screenData = FeedbackRatingScreenData()

	init {
		// Initial is replaced at once, so collectors observe Success holding empty data from
		// construction onward.
		mutableScreenState.value = FeedbackRatingScreenState.Success(screenData)
	}

	val screenStateFlow: StateFlow<FeedbackRatingScreenState>
		get() = mutableScreenState.asStateFlow()

	val screenEventFlow: Flow<FeedbackRatingScreenEvent>
		get() = screenEventChannel.receiveAsFlow()

	val analyticsEventFlow: Flow<FeedbackRatingAnalyticsScreenEvent>
		get() = analyticsEventChannel.receiveAsFlow()

	fun onRatingSelected(rating: Int) {
		// The copy gives the state flow a new object, and it emits only when the new value differs
		// from the current one.
		screenData = screenData.copy(rating = rating)
		mutableScreenState.value = FeedbackRatingScreenState.Success(screenData)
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
			val currentTariffPlan = feedbackMeetingRoomInfo.currentTariffPlan
			// A room with no alias falls back to the plain close path.
			if (roomAlias == null) {
				sendAndCloseFeedback()
			} else {
				// Feedback is sent before navigating, so the rating is recorded even though the
				// screen is about to leave.
				sendFeedback()
				sendEvent(FeedbackRatingScreenEvent.ShowRoom(roomAlias, currentTariffPlan))
			}
		}
	}

	fun onSendRatingButtonClicked() {
		viewModelScope.launch {
			// A missing rating counts as 0, so sending without a selection opens the feedback
			// form.
			val rating = screenData.rating ?: 0
			if (rating < MINIMUM_GOOD_RATING) {
				sendEvent(FeedbackRatingScreenEvent.ShowFeedbackForm(feedbackMeetingRoomInfo, rating))
			} else {
				sendAndCloseFeedback()
			}
		}
	}

	fun onSpaceFromLinkReceived(space: Space) {
		viewModelScope.launch {
			sendFeedback()
			sendEvent(FeedbackRatingScreenEvent.ShowSpace(space))
		}
	}

	fun onRoomFromLinkReceived(roomAlias: String) {
		viewModelScope.launch {
			sendFeedback()
			sendEvent(FeedbackRatingScreenEvent.ShowRoom(roomAlias))
		}
	}

	fun onSpeakerInviteAccepted(roomAlias: String) {
		viewModelScope.launch {
			sendFeedback()
			sendEvent(FeedbackRatingScreenEvent.ShowRoom(roomAlias))
		}
	}

	fun onAuthorizationCausedByInviteReceived() {
		viewModelScope.launch {
			sendFeedback()
			sendEvent(FeedbackRatingScreenEvent.ShowSignIn)
		}
	}

	private suspend fun sendAndCloseFeedback() {
		sendFeedback()
		sendEvent(FeedbackRatingScreenEvent.CloseFeedback)
	}

	private suspend fun sendFeedback() {
		// With no rating selected, no analytics event is sent, but callers still navigate.
		screenData.rating?.let { rating ->
			sendAnalyticsEvent(FeedbackRatingAnalyticsScreenEvent.SendFeedback(feedbackMeetingRoomInfo, rating))
		}
	}


	private suspend fun sendEvent(event: FeedbackRatingScreenEvent) {
		screenEventChannel.send(event)
	}

	private suspend fun sendAnalyticsEvent(event: FeedbackRatingAnalyticsScreenEvent) {
		analyticsEventChannel.send(event)
	}
}

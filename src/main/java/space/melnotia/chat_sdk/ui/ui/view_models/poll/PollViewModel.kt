/*
 * Drives one poll screen, which can be a select poll, a single-answer test or an open-ended text
 * question. On construction it finds the poll by id in the polls list, sets the matching
 * in-progress state and then subscribes an observer, which is removed again in onCleared. User
 * input produces new screen states in a StateFlow, while one-off signals (continue availability,
 * poll ended, unknown poll) go through an unbounded channel. Confirming a vote switches to a
 * result state, and later vote updates for this poll rebuild that result from the poll's current
 * options.
 */
package space.melnotia.chat_sdk.ui.ui.view_models.poll

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import space.melnotia.chat_sdk.core_module.chat_core.polls.poll.Poll
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list.PollsList
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list.PollsListObserver
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollError
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollId
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollType
import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOptionId

internal class PollViewModel(
    private val pollId: PollId,
    private val polls: PollsList
) : ViewModel() {
    /**
     * Set only in initialize when the poll is found; if the id is unknown it stays unset, and any
     * later vote or answer would throw on access.
     */
    private lateinit var poll: Poll
    /**
     * UNLIMITED capacity means send never suspends for lack of room, and receiveAsFlow delivers
     * each event to only one collector.
     */
    private val pollEventChannel = Channel<PollScreenEvent>(Channel.UNLIMITED)
    private val mutableScreenState = MutableStateFlow<PollScreenState>(PollScreenState.Initial)
    /**
     * This is built during property initialization, so it already exists when the init block
     * subscribes it.
     */
    private val pollsObserver: PollsListObserver = createPollsListObserver()

    val pollEventFlow get() = pollEventChannel.receiveAsFlow()
    val screenStateFlow get() = mutableScreenState.asStateFlow()
    private val currentScreenState get() = screenStateFlow.value

    /**
     * initialize runs before subscribe, so observer callbacks see the in-progress state. If the
     * poll is unknown, the observer is still subscribed and the state stays Initial.
     */
    init {
        initialize()
        polls.subscribe(pollsObserver)
    }

    override fun onCleared() {
        polls.unsubscribe(pollsObserver)
    }

    /**
     * Clicks in any other state change nothing, but an availability event is still sent, which is
     * true for result states.
     */
    fun onOptionClicked(optionId: VoteOptionId) {
        when (currentScreenState) {
            is PollScreenState.InProgressPoll -> onPollOptionClicked(optionId)
            is PollScreenState.InProgressTest -> onTestOptionClicked(optionId)
            else -> {}
        }
        updateContinuationAvailability()
    }

    fun onOpenEndedAnswerTextChanged(answer: String) {
        val screenState = currentScreenState
        if (screenState is PollScreenState.InProgressOpenEndedQuestion) {
            // The answer is written into the existing state object, so screenStateFlow emits no
            // new value. The text is read back when continuing, and only the availability event
            // reports the change.
            screenState.answer = answer
        }
        updateContinuationAvailability()
    }

    fun onContinueButtonClicked() {
        when (currentScreenState) {
            is PollScreenState.InProgressPoll -> confirmPollVariants()
            is PollScreenState.InProgressTest -> confirmTestPollVariant()
            is PollScreenState.InProgressOpenEndedQuestion -> confirmOpenEndedQuestionAnswer()
            else -> {}
        }
    }

    private fun onPollOptionClicked(optionId: VoteOptionId) {
        val pollScreenState = currentScreenState as? PollScreenState.InProgressPoll ?: return
        val isOptionSelected = pollScreenState.selectedOptions.contains(optionId)
        val isMultiSelect = pollScreenState.isMultiselect
        // In single-select mode, a second option is ignored until the first is deselected. For
        // example, with [A] selected, clicking B returns early, while clicking A gives [].
        if (!isMultiSelect && !isOptionSelected && pollScreenState.selectedOptions.isNotEmpty()) return
        val newSelectedOptions = pollScreenState.selectedOptions.toMutableList()
        if (isOptionSelected) {
            newSelectedOptions.remove(optionId)
        } else {
            newSelectedOptions.add(optionId)
        }
        // copy gets a new list, so the flow receives a new state value rather than a changed
        // shared list.
        val newState = pollScreenState.copy(selectedOptions = newSelectedOptions)
        updateScreenState(newState)
    }

    private fun onTestOptionClicked(optionId: VoteOptionId) {
        val testPollScreenState = currentScreenState as? PollScreenState.InProgressTest ?: return
        // A test keeps exactly one choice. Clicking another option replaces it, and clicking the
        // same one leaves it selected.
        val newState = testPollScreenState.copy(selectedOption = optionId)
        updateScreenState(newState)
    }

    private fun confirmOpenEndedQuestionAnswer() {
        val screenState = currentScreenState as? PollScreenState.InProgressOpenEndedQuestion ?: return
        // Only a null answer stops here. The result of poll.answer is not inspected before
        // PollEnded is sent.
        val answer = screenState.answer ?: return
        viewModelScope.launch {
            poll.answer(answer)
            sendPollEndedEvent()
        }
    }

    private fun confirmTestPollVariant() {
        val testPollScreenState = currentScreenState as? PollScreenState.InProgressTest ?: return
        val selectedOption = testPollScreenState.selectedOption ?: return
        val selectedOptions = listOf(selectedOption)
        viewModelScope.launch { confirmVoting(selectedOptions) }
    }

    private fun confirmPollVariants() {
        val pollScreenState = currentScreenState as? PollScreenState.InProgressPoll ?: return
        val selectedOptions = pollScreenState.selectedOptions
        viewModelScope.launch { confirmVoting(selectedOptions) }
    }

    /**
     * Every outcome ends in the result view. AlreadyVoted shows results as if the vote succeeded,
     * and the other errors are only printed to standard output first.
     */
    private suspend fun confirmVoting(selectedOptionsIds: List<VoteOptionId>) {
        when (val result = poll.vote(selectedOptionsIds)) {
            is Success -> switchStateToResults()
            is Failure -> when (val error = result.error) {
                PollError.AlreadyVoted -> {
                    switchStateToResults()
                }
                PollError.UndefinedOption -> {
                    println(error.exception)
                    switchStateToResults()
                }
                is PollError.Unknown -> {
                    println(error.exception)
                    switchStateToResults()
                }
            }
        }
    }

    /**
     * The result combines the poll's current question and options with the selection kept in the
     * in-progress state. A test with no selection stays as it is, and states that are not in
     * progress fall through to a refresh.
     */
    private fun switchStateToResults() {
        val question = poll.question
        val options = poll.options
        val newState = when (val currentState = currentScreenState) {
            is PollScreenState.InProgressPoll -> {
                val selectedOptions = currentState.selectedOptions
                PollScreenState.PollResult(question, options, selectedOptions)
            }
            is PollScreenState.InProgressTest -> {
                val selectedOption = currentState.selectedOption ?: return
                PollScreenState.TestResult(question, options, selectedOption)
            }
            else -> {
                updateResultsIfNeed()
                return
            }
        }
        updateScreenState(newState)
    }

    private fun updateResultsIfNeed() {
        // The observer can fire even when initialize never found the poll, so this guard avoids
        // reading the unset lateinit property.
        if (!::poll.isInitialized) return
        val question = poll.question
        val options = poll.options
        // Only result states are rebuilt. Vote updates that arrive while the user is still
        // choosing leave the screen untouched.
        val newState = when (val currentState = currentScreenState) {
            is PollScreenState.PollResult -> {
                val selectedOptions = currentState.selectedOptions
                PollScreenState.PollResult(question, options, selectedOptions)
            }
            is PollScreenState.TestResult -> {
                val selectedOption = currentState.selectedOption
                PollScreenState.TestResult(question, options, selectedOption)
            }
            else -> return
        }

        updateScreenState(newState)
    }

    private fun updateContinuationAvailability() {
        val current = screenStateFlow.value
        // For example, an empty answer gives false, a poll with [A] selected gives true, a test
        // with no option gives false, and any result or Initial state gives true.
        val enabled = when (current) {
            is PollScreenState.InProgressOpenEndedQuestion -> !current.answer.isNullOrEmpty()
            is PollScreenState.InProgressPoll -> current.selectedOptions.isNotEmpty()
            is PollScreenState.InProgressTest -> current.selectedOption != null
            else -> true
        }
        sendPollEvent(PollScreenEvent.UpdateContinuationAvailability(enabled))
    }

    private fun createPollsListObserver(): PollsListObserver = object : PollsListObserver {
        override fun onPollStopped(poll: Poll, pollsList: PollsList) {
            if (poll.id != pollId) return
            onPollStoppedEventReceived()
        }
        override fun onPollVotesUpdated(poll: Poll, pollsList: PollsList) {
            if (poll.id != pollId) return
            updateResultsIfNeed()
        }
    }

    /**
     * A stop only matters while answering. A screen already showing results keeps showing them.
     */
    private fun onPollStoppedEventReceived() {
        when (screenStateFlow.value) {
            is PollScreenState.InProgressOpenEndedQuestion,
            is PollScreenState.InProgressPoll,
            is PollScreenState.InProgressTest -> {
                sendPollEndedEvent()
            }
            else -> {}
        }
    }

    private fun sendPollEndedEvent() {
        sendPollEvent(PollScreenEvent.PollEnded)
    }

    private fun sendUnknownPollEvent() {
        sendPollEvent(PollScreenEvent.UnknownPoll)
    }

    private fun updateScreenState(screenState: PollScreenState) {
        mutableScreenState.value = screenState
    }

    private fun sendPollEvent(event: PollScreenEvent) {
        // Each event is sent from its own coroutine in viewModelScope. After the view model is
        // cleared that scope is cancelled, so later events are not sent.
        viewModelScope.launch {
            pollEventChannel.send(event)
        }
    }

    private fun initialize() {
        // The first poll whose id matches is used. The list is read once here, and polls added
        // later are not picked up as the current poll.
        val poll = polls.polls.find { poll -> poll.id == pollId }
        if (poll == null) {
            sendUnknownPollEvent()
            return
        }
        this.poll = poll
        val question = poll.question
        val options = poll.options
        // Each poll type maps to one in-progress state. Only the Poll type carries the multiselect
        // flag, and the open-ended state starts without options or an answer.
        val newState = when (val pollType = poll.type) {
            is PollType.Test -> PollScreenState.InProgressTest(question, options)
            is PollType.Poll -> PollScreenState.InProgressPoll(question, pollType.isMultiselect, options)
            is PollType.Input -> PollScreenState.InProgressOpenEndedQuestion(question)
        }
        updateScreenState(newState)
    }
}

/*
 * Keeps one channel's list of polls in step with a polls repository and relays every change to
 * subscribed observers. On construction it registers itself with the repository for the channel
 * and launches a fetch in the given scope. A successful fetch replaces the whole list and moves
 * state to READY, while a failed fetch is only logged. Start, stop and vote events update the poll
 * with the matching id in place, or append a new poll when none matches, then pass that poll to
 * observers.
 */
package space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import space.melnotia.chat_sdk.core_module.chat_core.polls.poll.Poll
import space.melnotia.chat_sdk.core_module.chat_core.polls.poll.StockPoll
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_repo.PollsEventsObserver
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_repo.PollsRepo
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollData
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollsRepoError
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedPollData
import space.melnotia.chat_sdk.core_module.utils.debug.LDChatSDKLogger
import space.melnotia.chat_sdk.core_module.utils.debug.logError
import space.melnotia.chat_sdk.core_module.utils.extensions.replaceAllTo
import space.melnotia.chat_sdk.core_module.utils.observers.OutsideSdkMainThreadObserverNotifier

class StockPollsList(
        private val coroutineScope: CoroutineScope,
        private val channelId: ChannelId,
        private val pollsRepo: PollsRepo,
) : PollsList, PollsEventsObserver {

    private val observers = OutsideSdkMainThreadObserverNotifier<PollsListObserver>()
    /**
     * The polls getter returns this same list typed as List<Poll>, so callers see later changes
     * rather than a snapshot.
     */
    private val concretePolls = mutableListOf<StockPoll>()

    override var state: InitializationState = InitializationState.INITIALIZING
        private set(newState) {
            // Observers are told only on a real change, so assigning READY again on a later reload
            // sends no state callback.
            val stateChanged = newState != field
            field = newState
            if (stateChanged) observers.notify { it.onPollsListStateUpdated(this@StockPollsList, state) }
        }

    init {
        // Runs after the property initializers above, so observers and concretePolls already exist
        // when repository callbacks start arriving.
        bindToPollsRepo()
    }

    override val polls: List<Poll>
        get() = concretePolls

    override fun subscribe(observer: PollsListObserver) {
        observers.add(observer)
        // A new subscriber gets a reload callback at once so it can read the current polls, even
        // while the list is still empty before the first fetch.
        observer.onPollsListReloaded(this)
    }

    override fun unsubscribe(observer: PollsListObserver) {
        observers.remove(observer)
    }

    override fun onPollsReloaded(polls: List<VotedPollData>, channelId: ChannelId) {
        // The channelId argument is not used. The list is rebuilt with new StockPoll objects, so
        // polls obtained earlier are no longer in it.
        concretePolls.replaceAllTo(elements = polls.convertToStockPolls(pollsRepo))
        // On the first load, state is set before the reload notice, so observers get
        // onPollsListStateUpdated and then onPollsListReloaded.
        state = InitializationState.READY
        observers.notify { it.onPollsListReloaded(this@StockPollsList) }
    }

    override fun onPollStarted(pollData: PollData) {
        val updatedPoll = onPollStatusUpdated(pollData)
        observers.notify { it.onPollStarted(updatedPoll, this@StockPollsList) }
    }

    override fun onPollVotesUpdated(votedPollData: VotedPollData) {
        val updatedPoll = updatePoll(votedPollData)
        observers.notify { it.onPollVotesUpdated(updatedPoll, this@StockPollsList) }
    }

    override fun onPollStopped(pollData: PollData) {
        val updatedPoll = onPollStatusUpdated(pollData)
        observers.notify { it.onPollStopped(updatedPoll, this@StockPollsList) }
    }

    private fun bindToPollsRepo() {
        // Subscribing before fetching lets events that arrive during the fetch be applied, though
        // a successful fetch then rebuilds the list.
        pollsRepo.subscribe(this, channelId)
        coroutineScope.launch {
            when (val response = pollsRepo.fetchPolls(channelId)) {
                is Success -> onPollsReloaded(polls = response.value, channelId)
                is Failure -> {
                    // On failure, state stays INITIALIZING and observers get no callback.
                    val exception = (response.error as PollsRepoError).exception
                    LDChatSDKLogger.logError(TAG, "Failed to fetch polls: ${exception.message}")
                }
            }
        }
    }

    /**
     * Example: the list holds polls 1 and 2 and a stop event arrives for poll 3; a poll with zero
     * votes is built from the event and appended, giving three polls.
     */
    private fun onPollStatusUpdated(pollData: PollData): StockPoll {
        val poll = concretePolls
                .firstOrNull { it.id == pollData.id }
                ?.apply { updateStatus(pollData) }
                ?: StockPoll(pollData.convertToVotedPollData(), pollsRepo)
                        .also { concretePolls.add(it) }
        return poll
    }

    /**
     * An unknown id appends a poll built from the given vote data as-is, rather than from zeroed
     * counts.
     */
    private fun updatePoll(votedPollData: VotedPollData): StockPoll {
        val poll = concretePolls
                .firstOrNull { it.id == votedPollData.id }
                ?.apply { updateVotes(votedPollData) }
                ?: StockPoll(votedPollData, pollsRepo)
                        .also { concretePolls.add(it) }
        return poll
    }

    private companion object {
        const val TAG = "StockPollsList"
    }
}

/*
 * Keeps one in-memory list of polls for all channels and answers the PollsRepo contract from it,
 * while channel joins and instant events keep the list current. joinedChannel replaces a channel's
 * polls as a whole, and the instant-event handlers add, stop or re-count single polls. Each of
 * these then notifies only the observers of that poll's channel, except when a vote update names a
 * poll that isn't cached. vote and answer go to the REST executor first, then patch the cached
 * poll only after a success, and notify no observer.
 */
package space.melnotia.chat_sdk.core_module.chat_core.polls.polls_repo

import space.melnotia.chat_sdk.core_module.chat_core.channels.channels_repo.ChannelsEventsObserver
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelData
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollData
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollId
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollVotingResult
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollsRepoError
import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOption
import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOptionId
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedPollData
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedVoteOption
import space.melnotia.chat_sdk.core_module.data.entities.polls.copyWithAnswering
import space.melnotia.chat_sdk.core_module.data.entities.polls.copyWithVotedOptionCountUpdate
import space.melnotia.chat_sdk.core_module.data.entities.polls.copyWithVoting
import space.melnotia.chat_sdk.core_module.instant_events_gateway.InstantEventsGateway
import space.melnotia.chat_sdk.core_module.instant_events_gateway.InstantEventsObserver
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGateway
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.polls.PollsRequestExecutor
import space.melnotia.chat_sdk.core_module.utils.debug.LDChatSDKLogger
import space.melnotia.chat_sdk.core_module.utils.debug.logDebug
import space.melnotia.chat_sdk.core_module.utils.debug.logError
import space.melnotia.chat_sdk.core_module.utils.extensions.firstIndexOrNull
import space.melnotia.chat_sdk.core_module.utils.observers.OutsideSdkMainThreadObserverNotifier

/**
 * Merges fresh server data into a cached poll: id, channel, question, type and status come from
 * pollData, while isVoted and the options, with their tallies, are kept from this poll.
 */
fun VotedPollData.copy(pollData: PollData): VotedPollData {
    return VotedPollData(
        pollData.id,
        pollData.channelId,
        pollData.question,
        pollData.type,
        isVoted,
        options,
        pollData.status
    )
}

/**
 * Builds a cached poll that has no local vote state yet: isVoted is false and every option starts
 * with 0 and false.
 */
fun PollData.convertToVotedPollData(): VotedPollData {
    return VotedPollData(
        id,
        channelId,
        question,
        type,
        false,
        options.convertToVotedVoteOptions(),
        status,
    )
}

private fun List<VoteOption>.convertToVotedVoteOptions(): List<VotedVoteOption> {
    return map {
        it.convertToVotedVoteOption()
    }
}

private fun VoteOption.convertToVotedVoteOption(): VotedVoteOption {
    return VotedVoteOption(
        this,
        0,
        false
    )
}

internal class StockPollsRepo(
    restGateway: RestGateway
) : PollsRepo, InstantEventsObserver, ChannelsEventsObserver {
    private companion object {
        const val TAG = "StockPollsRepo"
    }

    private val requestExecutor = PollsRequestExecutor(
        requestExecutor = restGateway.requestExecutor,
        service = restGateway.polls
    )
    /**
     * onPollStarted and onPollStopped look up the id before adding, so those paths never add a
     * second entry for a poll that is already cached.
     */
    private val polls = arrayListOf<VotedPollData>()
    /**
     * One notifier per channel id, created on the first subscribe; unsubscribe removes the
     * observer but leaves the notifier in the map.
     */
    private val observers =
        mutableMapOf<ChannelId, OutsideSdkMainThreadObserverNotifier<PollsEventsObserver>>()

    override fun subscribe(observer: PollsEventsObserver, channelId: ChannelId) {
        observers.getOrPut(channelId) { OutsideSdkMainThreadObserverNotifier() }.add(observer)
    }

    override fun unsubscribe(observer: PollsEventsObserver, channelId: ChannelId) {
        observers[channelId]?.remove(observer)
    }

    /**
     * Reads the cache only, with no request, and never fails; a channel with nothing cached yields
     * an empty list.
     */
    override suspend fun fetchPolls(channelId: ChannelId): Result<List<VotedPollData>, PollsRepoError> =
        Success(polls.filter { it.channelId == channelId })

    override suspend fun vote(
        pollId: PollId,
        options: List<VoteOptionId>
    ): Result<Unit, PollsRepoError> =
        requestExecutor
            .vote(options)
            .onSuccess {
                // The return inside the inline onSuccess lambda returns from vote itself, so a
                // vote the server accepted for a poll that isn't cached ends as UnknownPoll
                // instead of Success.
                val pollIndex =
                    polls.firstIndexOrNull { it.id == pollId } ?: return Failure(
                        PollsRepoError.UnknownPoll(pollId)
                    )

                // Only the cached copy changes here; no observer hears of the user's own vote.
                polls[pollIndex] = polls[pollIndex].copyWithVoting(options)
            }

    override suspend fun answer(pollId: PollId, answer: String): Result<Unit, PollsRepoError> =
        requestExecutor
            .answer(pollId, answer)
            .onSuccess {
                // As in vote, a missing cached poll turns an accepted answer into an UnknownPoll
                // failure through the non-local return.
                val pollIndex =
                    polls.firstIndexOrNull { it.id == pollId } ?: return Failure(
                        PollsRepoError.UnknownPoll(pollId)
                    )

                polls[pollIndex] = polls[pollIndex].copyWithAnswering(answer)
            }


    override fun onPollStarted(gateway: InstantEventsGateway, poll: PollData) {
        LDChatSDKLogger.logDebug(TAG, "Poll started $poll")

        // A poll that is already cached keeps its entry and vote state, and observers are notified
        // in both cases.
        if (polls.none { it.id == poll.id })
            polls.add(poll.convertToVotedPollData())
        observers[poll.channelId]?.notify { it.onPollStarted(poll) }
    }

    override fun onPollVotesUpdated(
        gateway: InstantEventsGateway,
        pollVotingResult: PollVotingResult
    ) {
        LDChatSDKLogger.logDebug(TAG, "Poll votes updated: $pollVotingResult")
        // Counts for a poll that isn't cached are logged and dropped, with no notification.
        val pollIndex =
            polls
                .firstIndexOrNull { it.id == pollVotingResult.pollId }
                ?: run {
                    LDChatSDKLogger.logError(TAG, "Warning: got voting result $pollVotingResult for unknown poll")
                    return
                }
        val pollData = polls[pollIndex]
        val updatedPoll = polls[pollIndex].copyWithVotedOptionCountUpdate(pollVotingResult.votedOptionCountById)
        polls[pollIndex] = updatedPoll
        observers[pollData.channelId]?.notify { it.onPollVotesUpdated(updatedPoll) }
    }

    override fun onPollStopped(gateway: InstantEventsGateway, poll: PollData) {
        LDChatSDKLogger.logDebug(TAG, "Poll stopped $poll")
        val index = polls.firstIndexOrNull { it.id == poll.id }
        if (index != null) {
            // A known poll takes the new status and text but keeps the user's vote flag and
            // tallies; an unknown one is added with zero counts.
            polls[index] = polls[index].copy(poll)
        } else {
            polls.add(poll.convertToVotedPollData())
        }
        observers[poll.channelId]?.notify { it.onPollStopped(poll) }
    }

    override fun joinedChannel(channelData: ChannelData) {
        // Drops every cached poll of this channel before adding the server's list, so polls
        // missing from channelData disappear and the old entries aren't duplicated.
        polls.removeAll { it.channelId == channelData.id }
        polls += channelData.polls
        observers[channelData.id]?.notify {
            it.onPollsReloaded(channelData.polls, channelData.id)
        }
    }
}

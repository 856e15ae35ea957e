/*
 * Contract for working with polls per channel. Observers register for one channel id and receive
 * that channel's poll events. fetchPolls returns that channel's polls, and answer and vote send
 * the user's reply, returning Unit on success or a PollsRepoError.
 */
package space.melnotia.chat_sdk.core_module.chat_core.polls.polls_repo

import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollId
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollsRepoError
import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOptionId
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedPollData

interface PollsRepo {
    fun subscribe(observer: PollsEventsObserver, channelId: ChannelId)
    fun unsubscribe(observer: PollsEventsObserver, channelId: ChannelId)

    suspend fun fetchPolls(channelId: ChannelId): Result<List<VotedPollData>, PollsRepoError>
    suspend fun answer(pollId: PollId, answer: String): Result<Unit, PollsRepoError>
    suspend fun vote(pollId: PollId, options: List<VoteOptionId>): Result<Unit, PollsRepoError>
}

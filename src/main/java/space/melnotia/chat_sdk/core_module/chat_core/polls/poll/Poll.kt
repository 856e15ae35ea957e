package space.melnotia.chat_sdk.core_module.chat_core.polls.poll

import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollError
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollId
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollStatus
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollType
import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOptionId
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedVoteOption

/**
 * Poll State to display.
 */
interface Poll {

    /**
     * [PollId] of the poll.
     */
    val id: PollId

    /**
     * Question text.
     */
    val question: String

    /**
     * Up to date Poll Status.
     */
    val status: PollStatus

    /**
     * Type of the poll.
     */
    val type: PollType

    /**
     * List of options with votes.
     */
    val options: List<VotedVoteOption>

    /**
     * If the current user has voted for this poll.
     */
    val isVoted: Boolean

    /**
     * Votes for the [options]
     *
     * @return [Result]:
     * [PollError.UndefinedOption] if [options] are not from [StockPoll.options].
     * [PollError.AlreadyVoted] if already voted.
     * [PollError.Unknown] otherwise
     */
    suspend fun vote(options: List<VoteOptionId>) : Result<Unit, PollError>

    /**
     * Answer to the poll
     *
     * @return [Result]:
     * [PollError] if answering failed
     */
    suspend fun answer(answer: String) : Result<Unit, PollError>

}

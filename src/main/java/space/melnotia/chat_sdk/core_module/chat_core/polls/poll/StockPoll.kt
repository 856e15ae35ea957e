/*
 * Keeps a replaceable VotedPollData snapshot and sends voting and answering to PollsRepo. Every
 * property getter reads the current snapshot, so changes made by vote, answer, updateStatus or
 * updateVotes are visible at once. vote checks option ids locally before any repository call. On
 * success the snapshot is rebuilt with copyWithVoting, and on failure the repository error is
 * translated through convertToPollError. updateStatus and updateVotes each take a single field
 * from outside data.
 */
package space.melnotia.chat_sdk.core_module.chat_core.polls.poll

import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_repo.PollsRepo
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollData
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollError
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollId
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollStatus
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollType
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollsRepoError
import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOptionId
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedPollData
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedVoteOption
import space.melnotia.chat_sdk.core_module.data.entities.polls.copyWithAnswering
import space.melnotia.chat_sdk.core_module.data.entities.polls.copyWithVoting
import space.melnotia.chat_sdk.core_module.utils.debug.LDChatSDKLogger
import space.melnotia.chat_sdk.core_module.utils.debug.logError

/**
 * Implementation of [Poll].
 * Its data is replaced through [updateStatus] and [updateVotes].
 */
class StockPoll(data: VotedPollData, private val pollsRepo: PollsRepo) : Poll {

    private companion object {
        const val TAG = "StockPoll"
    }

    /**
     * Replaced as a whole on each change rather than changed in place, and the getters below read
     * it on every access.
     */
    private var data = data

    override val id: PollId
        get() = data.id
    override val question: String
        get() = data.question
    override val status: PollStatus
        get() = data.status
    override val type: PollType
        get() = data.type
    override val options: List<VotedVoteOption>
        get() = data.options
    override val isVoted: Boolean
        get() = data.isVoted

    override suspend fun vote(options: List<VoteOptionId>): Result<Unit, PollError> {
        // With poll options A and B, voting for [A, C] returns UndefinedOption without calling the
        // repo, while an empty list passes this check and is sent as is.
        val pollsOptionsIds = this.options.map { it.option.id }
        options.forEach { votedOptionId ->
            if (!pollsOptionsIds.contains(votedOptionId)) return Failure(PollError.UndefinedOption)
        }

        return when (val result = pollsRepo.vote(id, options)) {
            is Success -> {
                data = data.copyWithVoting(options)
                result
            }
            is Failure -> {
                // AlreadyVoted means a vote is already recorded, so the local flag becomes true
                // while the failure is still returned; other errors are only logged.
                if (result.error is PollsRepoError.AlreadyVoted) {
                    data = data.copy(isVoted = true)
                } else {
                    LDChatSDKLogger.logError(TAG, "Poll failed to vote with error: ${result.error.exception}")
                }
                Failure(convertToPollError(result.error))
            }
        }
    }

    override suspend fun answer(answer: String): Result<Unit, PollError> {
        return when (val result = pollsRepo.answer(id, answer)) {
            is Success -> {
                // The snapshot changes only after the repository accepts the answer, and a failure
                // leaves it untouched.
                data = data.copyWithAnswering(answer)
                Success(Unit)
            }
            is Failure -> Failure(convertToPollError(result.error))
        }
    }

    fun updateStatus(pollData: PollData) {
        // Only status is taken, and the id of pollData is not checked against this poll.
        data = data.copy(status = pollData.status)
    }

    fun updateVotes(pollData: VotedPollData) {
        // Only options are copied, so isVoted and status keep their current values.
        data = data.copy(options = pollData.options)
    }

}

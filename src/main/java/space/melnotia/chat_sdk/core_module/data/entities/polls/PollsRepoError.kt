/*
 * Repository failures, each wrapping an exception whose message names the poll or option id where
 * one is given; AlreadyVoted is one shared instance.
 */
package space.melnotia.chat_sdk.core_module.data.entities.polls

sealed class PollsRepoError(val exception: Exception) {
    class UnknownError(exception: Exception) : PollsRepoError(exception)
    class UnknownPoll(val pollId: PollId) :
        PollsRepoError(IllegalArgumentException("Unknown Poll: ${pollId.value}"))

    class UnknownOption(val voteOptionId: VoteOptionId) :
        PollsRepoError(IllegalArgumentException("Unknown Option:${voteOptionId.value}"))

    object AlreadyVoted : PollsRepoError(IllegalStateException("Already Voted"))
}

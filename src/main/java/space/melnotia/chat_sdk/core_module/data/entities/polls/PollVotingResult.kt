/*
 * Vote tallies for one poll, keyed by option id.
 */
package space.melnotia.chat_sdk.core_module.data.entities.polls

data class PollVotingResult(
    val pollId: PollId,
    val votedOptionCountById: Map<VoteOptionId, Int>
)

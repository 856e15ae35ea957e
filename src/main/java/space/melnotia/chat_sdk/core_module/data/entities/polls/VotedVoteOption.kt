/*
 * Pairs a poll option with its vote count and own-vote flag.
 */
package space.melnotia.chat_sdk.core_module.data.entities.polls

data class VotedVoteOption(
        val option: VoteOption,
        val votesCount: Int,
        val isVoted: Boolean
)

/*
 * Returns updated copies of VotedPollData and never changes the receiver: copyWithVoting marks the
 * picked options, copyWithVotedOptionCountUpdate applies per-option counts, and copyWithAnswering
 * only sets isVoted; options absent from the given ids or map stay unchanged.
 */
@file:JvmName("VotedPollDataKt")

package space.melnotia.chat_sdk.core_module.data.entities.polls

fun VotedPollData.copyWithVoting(voteOptionIds: List<VoteOptionId>): VotedPollData {
    return copy(
        isVoted = true,
        options = options.map { option ->
            if (voteOptionIds.contains(option.option.id)) {
                option.copyWithMyVote()
            } else {
                option
            }
        }
    )
}

fun VotedPollData.copyWithVotedOptionCountUpdate(votedOptionCountById: Map<VoteOptionId, Int>): VotedPollData {
    return copy(
        options = options.map { option ->
            votedOptionCountById[option.option.id]?.let {
                option.copyWithVotesCountUpdate(it)
            } ?: option
        }
    )
}

fun VotedPollData.copyWithAnswering(answer: String): VotedPollData {
    return copy(isVoted = true)
}

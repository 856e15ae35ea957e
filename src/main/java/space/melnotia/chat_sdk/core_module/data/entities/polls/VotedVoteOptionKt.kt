/*
 * Update helpers, each returning a modified copy of VotedVoteOption.
 */
@file:JvmName("VotedVoteOptionKt")

package space.melnotia.chat_sdk.core_module.data.entities.polls

/**
 * Leaves votesCount unchanged.
 */
fun VotedVoteOption.copyWithMyVote(): VotedVoteOption = copy(isVoted = true)

fun VotedVoteOption.copyWithVotesCountUpdate(votesCount: Int): VotedVoteOption = copy(votesCount =
votesCount)

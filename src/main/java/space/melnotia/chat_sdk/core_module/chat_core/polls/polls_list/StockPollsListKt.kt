/*
 * Conversions that turn poll data from the repository into the vote-bearing and StockPoll forms
 * that the polls list stores.
 */
@file:JvmName("StockPollsListKt")

package space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list

import space.melnotia.chat_sdk.core_module.chat_core.polls.poll.StockPoll
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_repo.PollsRepo
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollData
import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOption
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedPollData
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedVoteOption

/**
 * Builds the vote-bearing form of a poll that has no vote data yet. isVoted is always false.
 */
internal fun PollData.convertToVotedPollData(): VotedPollData = VotedPollData(
        id = id,
        channelId = channelId,
        question = question,
        type = type,
        isVoted = false,
        options = options.convertToVotedVoteOptions(),
        status = status
)

private fun List<VoteOption>.convertToVotedVoteOptions(): List<VotedVoteOption> = map { it.convertToVotedVoteOption() }

/**
 * Each option starts with votesCount 0 and isVoted false, so a poll with three options gets three
 * entries, all at zero votes.
 */
private fun VoteOption.convertToVotedVoteOption(): VotedVoteOption = VotedVoteOption(
        option = this,
        votesCount = 0,
        isVoted = false,
)

/**
 * Keeps the input order, and every StockPoll shares the same repository instance.
 */
internal fun List<VotedPollData>.convertToStockPolls(pollsRepo: PollsRepo): List<StockPoll> =
        map { StockPoll(it, pollsRepo) }

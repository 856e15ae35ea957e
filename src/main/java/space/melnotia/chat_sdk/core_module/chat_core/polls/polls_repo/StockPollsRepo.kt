package space.melnotia.chat_sdk.core_module.chat_core.polls.polls_repo

import space.melnotia.chat_sdk.core_module.data.entities.polls.PollData
import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOption
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedPollData
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedVoteOption

/**
 * Takes id, channel, question, type and status from pollData but keeps this object's isVoted and
 * options, so vote counts survive a poll metadata update.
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
 * A fresh conversion starts unvoted with zero counts on every option; real tallies must come from
 * a later votes update.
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

/**
 * Wraps the option with a count of 0 and a false flag, matching the unvoted state set above.
 */
private fun VoteOption.convertToVotedVoteOption(): VotedVoteOption {
    return VotedVoteOption(
        this,
        0,
        false
    )
}

/*
 * Poll like PollData but with an isVoted flag and VotedVoteOption entries in place of VoteOption.
 */
package space.melnotia.chat_sdk.core_module.data.entities.polls

import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId

data class VotedPollData(
    val id: PollId,
    val channelId: ChannelId,
    val question: String,
    val type: PollType,
    val isVoted: Boolean,
    val options: List<VotedVoteOption>,
    val status: PollStatus
)

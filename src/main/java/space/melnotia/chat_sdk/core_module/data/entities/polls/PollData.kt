/*
 * Holds one poll's id, channel, question, kind, options and status, with no vote state.
 */
package space.melnotia.chat_sdk.core_module.data.entities.polls

import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId

data class PollData(
    val id: PollId,
    val channelId: ChannelId,
    val question: String,
    val type: PollType,
    val options: List<VoteOption>,
    val status: PollStatus
)

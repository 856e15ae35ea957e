/*
 * A channel's full state, including the polls that replace the poll cache when the channel is
 * joined.
 */
package space.melnotia.chat_sdk.core_module.data.entities.channels

import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedPollData

data class ChannelData(
    val id: ChannelId,
    val externalId: String?,
    val title: String,
    val polls: List<VotedPollData>,
    val settings: ChannelSettings
)

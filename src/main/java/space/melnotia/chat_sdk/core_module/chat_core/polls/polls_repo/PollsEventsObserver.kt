/*
 * Callback set for poll changes in one channel: a full reload along with the channel's id, a
 * vote-count update, and a poll starting or stopping.
 */
package space.melnotia.chat_sdk.core_module.chat_core.polls.polls_repo

import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollData
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedPollData

interface PollsEventsObserver {
    fun onPollsReloaded(polls: List<VotedPollData>, channelId: ChannelId)
    fun onPollVotesUpdated(votedPollData: VotedPollData)
    fun onPollStarted(pollData: PollData)
    fun onPollStopped(pollData: PollData)
}

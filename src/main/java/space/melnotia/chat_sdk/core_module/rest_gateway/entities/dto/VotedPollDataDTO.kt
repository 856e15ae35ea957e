/*
 * Decodes a poll payload that carries a voted flag and converts it into the domain VotedPollData,
 * wrapping the numeric ids and mapping each option and the status through their own DTO
 * converters.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollId
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollType
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedPollData
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedVoteOption

/**
 * Every field is private, so convertToVotedPollData is the only way to read the decoded values;
 * the JSON key withAnswer fills isWithAnswer.
 */
@Serializable
internal data class VotedPollDataDTO(
    private val id: Int,
    private val channelId: Int,
    private val question: String,
    private val options: List<VotedVoteOptionDTO>,
    @SerialName("withAnswer")
    private val isWithAnswer: Boolean,
    private val isOpenEnded: Boolean,
    private val isVoted: Boolean,
    private val isMultiselect: Boolean,
    private val status: PollStatusDTO
) {
    fun convertToVotedPollData(): VotedPollData {
        // The three boolean flags are combined into one PollType instead of being copied
        // individually into the domain object.
        val pollType = PollType.getPollType(isOpenEnded, isWithAnswer, isMultiselect)
        return VotedPollData(
            id = PollId(id),
            channelId = ChannelId(channelId),
            question = question,
            type = pollType,
            isVoted = isVoted,
            options = options.convertToVotedVoteOptions(),
            status = status.convertToPollStatus()
        )
    }

    /**
     * Keeps the option order, and an empty list yields an empty list.
     */
    private fun List<VotedVoteOptionDTO>.convertToVotedVoteOptions(): List<VotedVoteOption> =
        map { it.convertToVotedVoteOption() }

}

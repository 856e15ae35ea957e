/*
 * Decodes a poll from the instant events gateway and converts it into the domain PollData. The
 * JSON key "withAnswer" fills isWithAnswer, and the three boolean flags collapse into a single
 * PollType. Options and status are converted by their own DTO conversion methods, so this class
 * only rewraps the ids in typed wrappers.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway.data.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollData
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollId
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollStatus
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollType
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.PollStatusDTO

@Serializable
internal data class PollDataDTO(
    val id: Int,
    val channelId: Int,
    val question: String,
    val options: List<VoteOptionDTO>,
    @SerialName("withAnswer")
    val isWithAnswer: Boolean,
    val isOpenEnded: Boolean,
    val isMultiselect: Boolean,
    val status: PollStatusDTO,
) {
    companion object;

    fun convertToPollData(): PollData {
        return PollData(
            id = PollId(id),
            channelId = ChannelId(channelId),
            question = question,
            type = PollType.getPollType(isOpenEnded, isWithAnswer, isMultiselect),
            options = options.map { it.convertToVoteOption() },
            status = status.convertToPollStatus(),
        )
    }
}

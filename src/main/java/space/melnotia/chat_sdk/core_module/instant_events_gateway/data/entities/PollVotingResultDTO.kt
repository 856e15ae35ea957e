/*
 * Holds a serialized poll tally and converts it into a PollVotingResult keyed by option id.
 * channelId is parsed but not carried into the result.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway.data.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollId
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollVotingResult
import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOptionId

@Serializable
data class PollVotingResultDTO(
    val pollId: Int,
    val channelId: Int,
    @SerialName("options")
    val optionsCount: List<PollOptionCountDTO>,
) {

    /**
     * Option ids become map keys through associate. A repeated id keeps only its last count, and
     * an empty options list yields an empty map.
     */
    fun convertToPollVotingResult(): PollVotingResult {
        return PollVotingResult(
            pollId = PollId(value = pollId),
            votedOptionCountById = optionsCount.associate { pollCountDTO ->
                VoteOptionId(pollCountDTO.id) to pollCountDTO.optionCount
            },
        )
    }

}

/*
 * Carries one serialized poll option and maps it field for field into a VoteOption, wrapping the
 * integer id in VoteOptionId.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway.data.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOption
import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOptionId

/**
 * The wire keys "option" and "valid" are read into title and isValid, while id keeps its own name.
 */
@Serializable
data class VoteOptionDTO(
    val id: Int,
    @SerialName("option")
    val title: String,
    @SerialName("valid")
    val isValid: Boolean,
) {

    fun convertToVoteOption(): VoteOption {
        return VoteOption(
            id = VoteOptionId(id),
            title = title,
            isValid = isValid,
        )
    }

}

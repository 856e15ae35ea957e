/*
 * Decodes one option's vote tally: the JSON key "votesCount" fills optionCount, and id identifies
 * the option.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway.data.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PollOptionCountDTO(
    val id: Int,
    @SerialName("votesCount")
    val optionCount: Int,
) {
    companion object
}

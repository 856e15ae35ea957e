/*
 * Serializes a text answer to a poll, sending the poll id under key poll_id.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.polls

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class PollAnswerRequestBody(
    @SerialName("poll_id") private val pollId: Int,
    private val answer: String
)

/*
 * Serializes chosen poll option ids under key ids; the private property is still encoded.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.polls

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class PollVoteRequestBody(
    @SerialName("ids") private val voteOptionIdentifiers: List<Int>
)

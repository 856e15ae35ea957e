/*
 * Reads a poll's status from its JSON string (new, in_progress or done) and maps each value
 * one-to-one onto the domain PollStatus.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollStatus

@Serializable
internal enum class PollStatusDTO {
    @SerialName("new")
    NEW,

    @SerialName("in_progress")
    IN_PROGRESS,

    @SerialName("done")
    DONE;

    /**
     * The when has no else branch, so a constant added to the enum will not compile until it gets
     * a mapping here.
     */
    fun convertToPollStatus() : PollStatus = when (this) {
        NEW -> PollStatus.NEW
        IN_PROGRESS -> PollStatus.IN_PROGRESS
        DONE -> PollStatus.DONE
    }
}

/*
 * One answer choice with an id, a title and a nullable validity flag.
 */
package space.melnotia.chat_sdk.core_module.data.entities.polls

data class VoteOption(
    val id: VoteOptionId,
    val title: String,
    val isValid: Boolean?
)

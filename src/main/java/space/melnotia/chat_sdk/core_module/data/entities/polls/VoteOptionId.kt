/*
 * Wraps an option's integer id, used as the key in vote-count maps.
 */
package space.melnotia.chat_sdk.core_module.data.entities.polls

data class VoteOptionId(val value: Int)

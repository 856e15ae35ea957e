/*
 * Wraps a poll's integer id so it stays distinct from option ids.
 */
package space.melnotia.chat_sdk.core_module.data.entities.polls

data class PollId(val value: Int)

/*
 * Typed wrapper around a channel's integer id; equality compares the value.
 */
package space.melnotia.chat_sdk.core_module.data.entities.channels

data class ChannelId(val value: Int)

/*
 * Typed wrapper for a channel's string id; equality compares the value.
 */
package space.melnotia.sdk.channel

data class ChannelId(val value: String)

/*
 * Pairs a channel identifier with that channel's new settings value.
 */
package space.melnotia.chat_sdk.core_module.data.entities.channels

data class UpdatedChannelSettings(
    val channelId: ChannelId,
    val settings: ChannelSettings,
)

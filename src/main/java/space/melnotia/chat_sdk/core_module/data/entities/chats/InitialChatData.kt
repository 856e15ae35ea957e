/*
 * Bundles two lists together: full data for channels, plus list items for public channels.
 */
package space.melnotia.chat_sdk.core_module.data.entities.chats

import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelData
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelsListItem

data class InitialChatData(
    val channels: List<ChannelData>,
    val publics: List<ChannelsListItem>,
)

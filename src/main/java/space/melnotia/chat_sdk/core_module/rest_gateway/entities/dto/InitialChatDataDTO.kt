/*
 * Decodes the initial chat payload's "channels" and "publics" arrays with kotlinx.serialization
 * and turns them into the domain InitialChatData; both lists are private, so callers reach them
 * only through convertToInitialChatData.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelData
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelsListItem
import space.melnotia.chat_sdk.core_module.data.entities.chats.InitialChatData

@Serializable
internal data class InitialChatDataDTO(
    private val channels: List<ChannelDataDTO>,
    private val publics: List<ChannelsListItemDTO>
) {
    /**
     * Both lists are mapped element by element, keeping order and size; an empty array yields an
     * empty list.
     */
    fun convertToInitialChatData(): InitialChatData {
        return InitialChatData(
            channels = channels.convertToChannelDataList(),
            publics = publics.convertToChannelsListItems()
        )
    }

    private fun List<ChannelDataDTO>.convertToChannelDataList(): List<ChannelData> {
        return map { it.convertToChannelData() }
    }

    private fun List<ChannelsListItemDTO>.convertToChannelsListItems(): List<ChannelsListItem> {
        return map { it.convertToChannelsListItem() }
    }
}

/*
 * Decodes one channel list entry; its fields are private, so callers read them through the
 * converted ChannelsListItem.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.Serializable

import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelsListItem

@Serializable
data class ChannelsListItemDTO(
    private val id: Int,
    private val externalId: String?,
    private val name: String
) {
    /**
     * Wraps the raw id in ChannelId and maps the wire field name to title; a missing externalId
     * stays null.
     */
    fun convertToChannelsListItem() = ChannelsListItem(
        id = ChannelId(id),
        externalId = externalId,
        title = name
    )
}

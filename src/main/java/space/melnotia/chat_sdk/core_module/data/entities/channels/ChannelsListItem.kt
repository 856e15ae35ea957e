/*
 * Summary of a channel for lists: id, optional external id and title.
 */
package space.melnotia.chat_sdk.core_module.data.entities.channels

data class ChannelsListItem(
    val id: ChannelId,
    val externalId: String?,
    val title: String
)

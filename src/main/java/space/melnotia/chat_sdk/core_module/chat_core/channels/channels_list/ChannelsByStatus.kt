/*
 * Keeps channels split into joined and available lists; both are replaced together only through
 * resetDataTo, and the read-only views return the same backing lists.
 */
package space.melnotia.chat_sdk.core_module.chat_core.channels.channels_list

import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelsListItem

internal class ChannelsByStatus {
    private val internalJoinedList = mutableListOf<ChannelsListItem>()
    private val internalAvailableList = mutableListOf<ChannelsListItem>()

    val joined: List<ChannelsListItem> get() = internalJoinedList

    val available: List<ChannelsListItem> get() = internalAvailableList

    /**
     * Each list is cleared before its items are added, so repeated calls replace the data rather
     * than accumulate it.
     */
    fun resetDataTo(joined: Collection<ChannelsListItem>, available: Collection<ChannelsListItem>) {
        internalJoinedList.clear()
        internalJoinedList += joined
        internalAvailableList.clear()
        internalAvailableList += available
    }
}

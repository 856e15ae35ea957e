/*
 * Receives a channel's complete pinned-message list each time the repository refetches it after a
 * pins-updated event.
 */
package space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_repo

import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinnedMessage

interface PinnedMessagesEventsObserver {

    fun onMessagesReloaded(pinnedMessages: List<PinnedMessage>, channelId: ChannelId)
}

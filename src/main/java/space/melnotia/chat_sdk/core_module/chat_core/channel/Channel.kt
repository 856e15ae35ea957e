/*
 * Describes a chat channel: its ID, title and optional settings, the messages, pins and polls
 * lists it exposes, an overall initialization state, observer registration, a title update and a
 * destroy call.
 */
package space.melnotia.chat_sdk.core_module.chat_core.channel

import space.melnotia.chat_sdk.core_module.chat_core.messages.messages_list.MessagesList
import space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_list.PinnedMessagesList
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list.PollsList
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelSettings
import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState

interface Channel {
    val id: ChannelId
    /**
     * Nullable, so callers must handle a channel with no settings.
     */
    val settings: ChannelSettings?
    val title: String

    val messages: MessagesList
    val pins: PinnedMessagesList
    val polls: PollsList
    /**
     * Observers get channelStateUpdated when this changes.
     */
    val state: InitializationState

    fun destroy()

    fun subscribe(observer: ChannelObserver)
    fun unsubscribe(observer: ChannelObserver)

    fun updateSettings(title: String)
}

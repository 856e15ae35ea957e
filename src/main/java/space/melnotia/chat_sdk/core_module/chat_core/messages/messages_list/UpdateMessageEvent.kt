package space.melnotia.chat_sdk.core_module.chat_core.messages.messages_list

import space.melnotia.chat_sdk.core_module.data.entities.messages.Message

/**
 * Replaces the message with its id in the append batch, or else the one at the given position of
 * the visible list.
 */
internal class UpdateMessageEvent(val index: Int, val message: Message):MessagesEvent()

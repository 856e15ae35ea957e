package space.melnotia.chat_sdk.core_module.chat_core.messages.messages_list

import space.melnotia.chat_sdk.core_module.data.entities.messages.Message

/**
 * Replaces the message at the given position, so the index must refer to the list the event is
 * applied to.
 */
internal class UpdateMessageEvent(val index: Int, val message: Message):MessagesEvent()

/*
 * MessagesEvent subtype that carries a list of messages for an append.
 */
package space.melnotia.chat_sdk.core_module.chat_core.messages.messages_list

import space.melnotia.chat_sdk.core_module.data.entities.messages.Message

internal class AppendMessagesEvent(val messages: List<Message>):MessagesEvent()

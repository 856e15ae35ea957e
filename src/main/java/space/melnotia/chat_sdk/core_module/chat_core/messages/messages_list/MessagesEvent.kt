/*
 * Sealed base, so a when over message events can be exhaustive.
 */
package space.melnotia.chat_sdk.core_module.chat_core.messages.messages_list

internal sealed class MessagesEvent

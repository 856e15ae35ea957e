/*
 * Callback interface through which chat state arrives as an InitialChatData value.
 */
package space.melnotia.chat_sdk.core_module.chat_core.chat_state

import space.melnotia.chat_sdk.core_module.data.entities.chats.InitialChatData

interface ChatStateObserver {
    fun onChatStateUpdated(state: InitialChatData)
}

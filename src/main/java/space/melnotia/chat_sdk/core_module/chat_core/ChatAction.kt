/*
 * A closed set of chat actions, so a `when` over them can be exhaustive; payload-free actions are
 * singletons, and the others carry a message or flag.
 */
package space.melnotia.chat_sdk.core_module.chat_core

sealed class ChatAction {
    object Close : ChatAction()
    object MessageDelete : ChatAction()
    object MessagePin : ChatAction()
    data class MessageSent(val message: String) : ChatAction()
    object MessageUnpin : ChatAction()
    data class OpenUrlErrorReceived(val errorMessage: String) : ChatAction()
    data class PinnedMessageFilterStatusChanged(val isActive: Boolean) : ChatAction()
}

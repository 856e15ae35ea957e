/*
 * Maps chat SDK actions to ChatAnalytics calls. handle picks a branch by the action's type, and
 * each private helper forwards to one ChatAnalytics method.
 */
package space.melnotia.app.analytics.screens.chat

import space.melnotia.chat_sdk.core_module.chat_core.ChatAction

object ChatAnalyticsHandler {

    /**
     * Actions not listed here fall to the empty else branch and send nothing. Every branch returns
     * Unit, so callers get nothing back.
     */
    fun handle(action: ChatAction) = when (action) {
        is ChatAction.Close -> sendChatCloseEvent()
        is ChatAction.MessagePin -> sendMessagePinEvent()
        is ChatAction.MessageUnpin -> sendMessageUnpinEvent()
        is ChatAction.MessageDelete -> sendMessageDeleteEvent()
        is ChatAction.MessageSent -> sendChatMessagingEvent()
        is ChatAction.PinnedMessageFilterStatusChanged -> sendPinnedMessageFilterStatusEvent(action)
        else -> {}
    }

    /**
     * A chat close is reported as the chat state event with isEnabled false. No branch here
     * reports that event as true.
     */
    private fun sendChatCloseEvent() {
        ChatAnalytics.sendChatStateEvent(isEnabled = false)
    }

    private fun sendMessagePinEvent() {
        ChatAnalytics.sendMessagePinEvent()
    }

    private fun sendMessageUnpinEvent() {
        ChatAnalytics.sendMessageUnpinEvent()
    }

    private fun sendMessageDeleteEvent() {
        ChatAnalytics.sendMessageDeleteEvent()
    }

    private fun sendChatMessagingEvent() {
        ChatAnalytics.sendChatMessagingEvent()
    }

    /**
     * This is the only handled action that carries data. Its isActive flag is passed on unchanged.
     */
    private fun sendPinnedMessageFilterStatusEvent(action: ChatAction.PinnedMessageFilterStatusChanged) {
        ChatAnalytics.sendPinnedMessageFilterStatusEvent(isActive = action.isActive)
    }

}

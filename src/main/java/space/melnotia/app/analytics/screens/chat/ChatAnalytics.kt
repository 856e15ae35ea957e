/*
 * Sends each chat analytics event to two reporters, ChatFirebase first and then ChatAppMetrica.
 * The same flag goes to both, so each public method reports one user action to both backends.
 */
package space.melnotia.app.analytics.screens.chat

object ChatAnalytics {

    fun sendChatStateEvent(isEnabled: Boolean) {
        ChatFirebase.sendChatStateEvent(isEnabled)
        ChatAppMetrica.sendChatStateEvent(isEnabled)
    }

    fun sendMessagePinEvent() {
        ChatFirebase.sendMessagePinEvent()
        ChatAppMetrica.sendMessagePinEvent()
    }

    fun sendMessageUnpinEvent() {
        ChatFirebase.sendMessageUnpinEvent()
        ChatAppMetrica.sendMessageUnpinEvent()
    }

    fun sendMessageDeleteEvent() {
        ChatFirebase.sendMessageDeleteEvent()
        ChatAppMetrica.sendMessageDeleteEvent()
    }

    /**
     * ChatAppMetrica sends two event names for this one call, while ChatFirebase sends one.
     */
    fun sendChatMessagingEvent() {
        ChatFirebase.sendChatMessagingEvent()
        ChatAppMetrica.sendChatMessagingEvent()
    }

    fun sendPinnedMessageFilterStatusEvent(isActive: Boolean) {
        ChatFirebase.sendPinnedMessageFilterStatusEvent(isActive)
        ChatAppMetrica.sendPinnedMessageFilterStatusEvent(isActive)
    }

}

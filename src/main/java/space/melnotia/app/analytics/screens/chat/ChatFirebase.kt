/*
 * Sends the same chat event names as ChatAppMetrica, but to FirebaseManager. Flags are turned into
 * a bundle by FirebaseAnalyticsConverter.
 */
package space.melnotia.app.analytics.screens.chat

import space.melnotia.app.analytics.converters.firebase.FirebaseAnalyticsConverter
import space.melnotia.app.analytics.managers.firebase.FirebaseManager

object ChatFirebase {

    /**
     * The flag becomes the event bundle through the availability converter. The event name matches
     * the one ChatAppMetrica uses.
     */
    fun sendChatStateEvent(isEnabled: Boolean) {
        FirebaseManager.sendEvent(
            eventName = "ui_room_chat_panel_state",
            bundle = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(
                isAvailable = isEnabled,
            )
        )
    }

    fun sendMessagePinEvent() {
        FirebaseManager.sendEvent("ui_chat_message_menu_pin")
    }

    fun sendMessageUnpinEvent() {
        FirebaseManager.sendEvent("ui_chat_message_menu_unpin")
    }

    fun sendMessageDeleteEvent() {
        FirebaseManager.sendEvent("ui_chat_message_menu_delete")
    }

    /**
     * Unlike ChatAppMetrica, only one event is sent here for each message.
     */
    fun sendChatMessagingEvent() {
        FirebaseManager.sendEvent("ui_chat_send_message")
    }

    /**
     * isActive goes through the same availability converter as the panel state event.
     */
    fun sendPinnedMessageFilterStatusEvent(isActive: Boolean) {
        FirebaseManager.sendEvent(
            eventName = "ui_chat_pinned_filter",
            bundle = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(
                isAvailable = isActive,
            )
        )
    }

}

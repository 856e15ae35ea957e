/*
 * Reports chat events to AppMetricaManager under fixed event names. Attributes from
 * AppMetricaAnalyticsConverter are attached only to the two events that carry a flag.
 */
package space.melnotia.app.analytics.screens.chat

import space.melnotia.app.analytics.converters.app_metrica.AppMetricaAnalyticsConverter
import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

object ChatAppMetrica {

    /**
     * The isEnabled flag is turned into availability attributes. For example, a chat close
     * reported by ChatAnalyticsHandler arrives here with false.
     */
    fun sendChatStateEvent(isEnabled: Boolean) {
        AppMetricaManager.sendEvent(
            eventName = "ui_room_chat_panel_state",
            attributes = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(
                isAvailable = isEnabled,
            )
        )
    }

    fun sendMessagePinEvent() {
        AppMetricaManager.sendEvent("ui_chat_message_menu_pin")
    }

    fun sendMessageUnpinEvent() {
        AppMetricaManager.sendEvent("ui_chat_message_menu_unpin")
    }

    fun sendMessageDeleteEvent() {
        AppMetricaManager.sendEvent("ui_chat_message_menu_delete")
    }

    /**
     * One sent message produces two AppMetrica events under two different names, in this order.
     */
    fun sendChatMessagingEvent() {
        AppMetricaManager.sendEvent("ui_chat_send_message")
        AppMetricaManager.sendEvent("room:chatMessage")
    }

    /**
     * Reuses the availability converter, so isActive is sent in the same attribute form as the
     * chat panel state.
     */
    fun sendPinnedMessageFilterStatusEvent(isActive: Boolean) {
        AppMetricaManager.sendEvent(
            eventName = "ui_chat_pinned_filter",
            attributes = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(
                isAvailable = isActive,
            )
        )
    }

}

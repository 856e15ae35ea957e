/*
 * Maps each space-screen interaction to a fixed AppMetrica event name with no parameters. The
 * ui_rooms_* names are the same as in SpaceFirebase, so the two backends can be compared.
 */
package space.melnotia.app.analytics.screens.space

import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

object SpaceAppMetrica {
    fun sendBackToSpacesEvent() {
        AppMetricaManager.sendEvent(eventName = "ui_rooms_back_to_spaces")
    }

    fun sendRoomLinkCopyEvent() {
        AppMetricaManager.sendEvent(eventName = "ui_rooms_room_link")
    }

    fun sendSpaceOpenedEvent() {
        AppMetricaManager.sendEvent(eventName = "user:enterSpace:success")
    }

    /**
     * Sends two events per call: the UI tap name and the "user:enterRoom:attempt" flow name. A
     * room entry is therefore counted in both event families.
     */
    fun sendRoomEntryEvent() {
        AppMetricaManager.sendEvent(eventName = "ui_rooms_room_enter")
        AppMetricaManager.sendEvent(eventName = "user:enterRoom:attempt")
    }

    fun sendRoomSearchOpenEvent() {
        AppMetricaManager.sendEvent(eventName = "ui_rooms_room_find")
    }

    fun sendRoomSearchCloseEvent() {
        AppMetricaManager.sendEvent(eventName = "ui_rooms_room_find_close")
    }
}

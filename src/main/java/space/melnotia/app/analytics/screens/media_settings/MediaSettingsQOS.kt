/*
 * Sends QOS events for the media settings screen: each method has QOSAnalyticsConverter build the
 * event data from the Room, plus the device data for devices-ready, then passes it to QOSManager.
 * No event name is passed separately, so what tells the three events apart comes from the
 * converter's output.
 */
package space.melnotia.app.analytics.screens.media_settings

import space.melnotia.app.analytics.converters.qos.QOSAnalyticsConverter
import space.melnotia.app.analytics.entities.media.AvailableMediaDevicesData
import space.melnotia.app.analytics.managers.qos.QOSManager
import space.melnotia.app.data.entities.room.Room

internal object MediaSettingsQOS {

    fun sendNavigateRoomEvent(room: Room) {
        val eventData = QOSAnalyticsConverter.convertToDataForNavigateRoomEvent(room)

        QOSManager.sendEvent(eventData)
    }

    fun sendDevicesReadyEvent(room: Room, data: AvailableMediaDevicesData) {
        val eventData = QOSAnalyticsConverter.convertToDataForDevicesReadyEvent(room, data)

        QOSManager.sendEvent(eventData)
    }

    fun sendDeviceAccessGrantedEvent(room: Room) {
        val eventData = QOSAnalyticsConverter.convertToDataForDeviceAccessGrantedEvent(room)

        QOSManager.sendEvent(eventData)
    }

}

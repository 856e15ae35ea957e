/*
 * Single entry point for media settings analytics, splitting events by destination. Room
 * navigation, devices-ready and access-granted events go only to the QOS sender and carry the
 * Room; initial camera and microphone states and room entry go to both Firebase and AppMetrica,
 * Firebase first.
 */
package space.melnotia.app.analytics.screens.media_settings

import space.melnotia.app.analytics.entities.media.AvailableMediaDevicesData
import space.melnotia.app.data.entities.room.Room

internal object MediaSettingsAnalytics {

    fun sendNavigateRoomEvent(room: Room) {
        MediaSettingsQOS.sendNavigateRoomEvent(room)
    }

    fun sendDevicesReadyEvent(room: Room, devicesReadyData: AvailableMediaDevicesData) {
        MediaSettingsQOS.sendDevicesReadyEvent(room, devicesReadyData)
    }

    fun sendDeviceAccessGrantedEvent(room: Room) {
        MediaSettingsQOS.sendDeviceAccessGrantedEvent(room)
    }

    /**
     * The same isEnabled flag reaches both services, and each converts it with its own converter.
     */
    fun sendInitialCameraStateEvent(isEnabled: Boolean) {
        MediaSettingsFirebase.sendInitialCameraStateEvent(isEnabled)
        MediaSettingsAppMetrica.sendInitialCameraStateEvent(isEnabled)
    }

    fun sendInitialMicrophoneStateEvent(isEnabled: Boolean) {
        MediaSettingsFirebase.sendInitialMicrophoneStateEvent(isEnabled)
        MediaSettingsAppMetrica.sendInitialMicrophoneStateEvent(isEnabled)
    }

    fun sendRoomEntryEvent() {
        MediaSettingsFirebase.sendRoomEntryEvent()
        MediaSettingsAppMetrica.sendRoomEntryEvent()
    }

}

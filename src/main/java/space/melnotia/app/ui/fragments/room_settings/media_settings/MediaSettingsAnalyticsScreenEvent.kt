/*
 * Lists the analytics events that the media settings screen emits, which
 * MediaSettingsAnalyticsEventsHandler.handle turns into calls on MediaSettingsAnalytics.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

import space.melnotia.app.data.entities.room.Room

sealed class MediaSettingsAnalyticsScreenEvent {
    data class NavigateRoom(val room: Room) : MediaSettingsAnalyticsScreenEvent()
    data class DevicesReady(val room: Room) : MediaSettingsAnalyticsScreenEvent()
    /**
     * RoomEntry carries no room, so its analytics call is sent without any room data.
     */
    data object RoomEntry : MediaSettingsAnalyticsScreenEvent()
    data class DeviceAccessGranted(val room: Room) : MediaSettingsAnalyticsScreenEvent()
    data class InitialCameraState(val isEnabled: Boolean) : MediaSettingsAnalyticsScreenEvent()
    data class InitialMicrophoneState(val isEnabled: Boolean) : MediaSettingsAnalyticsScreenEvent()
}

/*
 * Turns media-settings screen events into calls on MediaSettingsAnalytics. handle is the only
 * entry point, and its when expression selects one private sender for each event subtype. Most
 * senders just pass on a field of the event. DevicesReady is the exception: it first asks the
 * AudioManager and CameraManager it was built with which input devices exist, then reports that
 * list with the room.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

import android.hardware.camera2.CameraManager
import android.media.AudioManager
import space.melnotia.app.analytics.entities.media.AvailableMediaDevicesData
import space.melnotia.app.analytics.entities.media.InputAudioDeviceType
import space.melnotia.app.analytics.entities.media.InputVideoDeviceType
import space.melnotia.app.analytics.entities.media.MediaDevice
import space.melnotia.app.analytics.screens.media_settings.MediaSettingsAnalytics

class MediaSettingsAnalyticsEventsHandler(
    private val audioManager: AudioManager,
    private val cameraManager: CameraManager
) {
    /**
     * The when covers every subtype of the sealed event class, so each event sends exactly one
     * analytics call.
     */
    fun handle(event: MediaSettingsAnalyticsScreenEvent) {
        when (event) {
            is MediaSettingsAnalyticsScreenEvent.NavigateRoom -> {
                sendNavigateRoomEvent(event)
            }
            is MediaSettingsAnalyticsScreenEvent.DevicesReady -> {
                sendDevicesReadyEvent(event)
            }
            is MediaSettingsAnalyticsScreenEvent.RoomEntry -> {
                sendRoomEntryEvent()
            }
            is MediaSettingsAnalyticsScreenEvent.DeviceAccessGranted -> {
                sendDeviceAccessGrantedEvent(event)
            }
            is MediaSettingsAnalyticsScreenEvent.InitialCameraState -> {
                sendInitialCameraStateEvent(event)
            }
            is MediaSettingsAnalyticsScreenEvent.InitialMicrophoneState -> {
                sendInitialMicrophoneStateEvent(event)
            }
        }
    }

    private fun sendNavigateRoomEvent(screenEvent: MediaSettingsAnalyticsScreenEvent.NavigateRoom) =
        MediaSettingsAnalytics.sendNavigateRoomEvent(screenEvent.room)

    private fun sendDevicesReadyEvent(screenEvent: MediaSettingsAnalyticsScreenEvent.DevicesReady) {
        // The device lists are read when the event is handled, not when it was created, so they
        // describe the hardware at that moment.
        val mediaDevicesData = AvailableMediaDevicesData(getAvailableAudioDevices(), getAvailableVideoDevices())
        MediaSettingsAnalytics.sendDevicesReadyEvent(screenEvent.room, mediaDevicesData)
    }

    private fun getAvailableAudioDevices(): List<MediaDevice> {
        // GET_DEVICES_INPUTS asks only for input devices. Any device whose type
        // getInputAudioDevice maps to null is dropped, so an unrecognised microphone type is never
        // reported.
        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS).mapNotNull {
            InputAudioDeviceType.getInputAudioDevice(it.type)
        }
        return devices
    }

    @Suppress("NestedBlockDepth")
    private fun getAvailableVideoDevices(): List<MediaDevice> {
        val devices = mutableListOf<MediaDevice>()
        // Each camera id string is passed to getInputVideoDevice, and the non-null results are
        // appended to devices in cameraIdList order. The list returned by mapNotNull is not used.
        // cameraIdList can throw CameraAccessException, and nothing here catches it.
        cameraManager.cameraIdList.mapNotNull {
            InputVideoDeviceType.getInputVideoDevice(it)?.let { mediaDevice ->
                devices.add(mediaDevice)
            }
        }
        return devices
    }

    private fun sendRoomEntryEvent() = MediaSettingsAnalytics.sendRoomEntryEvent()

    private fun sendDeviceAccessGrantedEvent(screenEvent: MediaSettingsAnalyticsScreenEvent.DeviceAccessGranted) =
        MediaSettingsAnalytics.sendDeviceAccessGrantedEvent(screenEvent.room)

    private fun sendInitialCameraStateEvent(screenEvent: MediaSettingsAnalyticsScreenEvent.InitialCameraState) =
        MediaSettingsAnalytics.sendInitialCameraStateEvent(screenEvent.isEnabled)

    private fun sendInitialMicrophoneStateEvent(
        screenEvent: MediaSettingsAnalyticsScreenEvent.InitialMicrophoneState
    ) =
        MediaSettingsAnalytics.sendInitialMicrophoneStateEvent(screenEvent.isEnabled)
}

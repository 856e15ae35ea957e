/*
 * Mirrors the AppMetrica media settings events for Firebase with identical event names;
 * availability data comes from FirebaseAnalyticsConverter applied to the boolean, and room entry
 * carries no data.
 */
package space.melnotia.app.analytics.screens.media_settings

import space.melnotia.app.analytics.converters.firebase.FirebaseAnalyticsConverter
import space.melnotia.app.analytics.managers.firebase.FirebaseManager

internal object MediaSettingsFirebase {

    fun sendInitialCameraStateEvent(isEnabled: Boolean) {
        val data = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)

        FirebaseManager.sendEvent("ui_room_initial_camera_state", data)
    }

    fun sendInitialMicrophoneStateEvent(isEnabled: Boolean) {
        val data = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)

        FirebaseManager.sendEvent("ui_room_initial_microphone_state", data)
    }

    fun sendRoomEntryEvent() {
        FirebaseManager.sendEvent("ui_room_enter")
    }

}

/*
 * Maps spaces-screen and profile interactions to fixed AppMetrica event names without parameters.
 * The ui_* names are the same as in SpacesFirebase, and the user:* names are sent only to
 * AppMetrica.
 */
package space.melnotia.app.analytics.screens.spaces

import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

object SpacesAppMetrica {
    /**
     * Records the logout tap, which is a separate event from the "user:signOut" event sent by
     * sendSignOutEvent.
     */
    fun sendSignOutAttemptEvent() {
        AppMetricaManager.sendEvent(eventName = "ui_spaces_profile_logout")
    }

    fun sendSignOutEvent() {
        AppMetricaManager.sendEvent(eventName = "user:signOut")
    }

    fun sendDeleteAccountDialogOpenEvent() {
        AppMetricaManager.sendEvent(eventName = "ui_profile_delete_user_dialog")
    }

    fun sendAccountDeletionEvent() {
        AppMetricaManager.sendEvent(eventName = "ui_profile_delete_user")
    }

    /**
     * Pairs the UI tap with the flow attempt. The matching "user:enterSpace:success" event is sent
     * from SpaceAppMetrica.sendSpaceOpenedEvent.
     */
    fun sendSpaceEntryEvent() {
        AppMetricaManager.sendEvent(eventName = "ui_spaces_space_enter")
        AppMetricaManager.sendEvent(eventName = "user:enterSpace:attempt")
    }

    fun sendSpaceCreationDialogOpenEvent() {
        AppMetricaManager.sendEvent(eventName = "ui_spaces_space_dialog")
    }
}

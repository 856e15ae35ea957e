/*
 * Sends the spaces-screen and profile UI events to Firebase. Each event name is passed
 * positionally with no parameters. The names are the same as in SpacesAppMetrica, but Firebase
 * gets no user:* attempt or sign-out events from here.
 */
package space.melnotia.app.analytics.screens.spaces

import space.melnotia.app.analytics.managers.firebase.FirebaseManager

object SpacesFirebase {
    fun sendSignOutAttemptEvent() {
        FirebaseManager.sendEvent("ui_spaces_profile_logout")
    }

    fun sendDeleteAccountDialogOpenEvent() {
        FirebaseManager.sendEvent("ui_profile_delete_user_dialog")
    }

    fun sendAccountDeletionEvent() {
        FirebaseManager.sendEvent("ui_profile_delete_user")
    }

    fun sendSpaceEntryEvent() {
        FirebaseManager.sendEvent("ui_spaces_space_enter")
    }

    fun sendSpaceCreationDialogOpenEvent() {
        FirebaseManager.sendEvent("ui_spaces_space_dialog")
    }
}

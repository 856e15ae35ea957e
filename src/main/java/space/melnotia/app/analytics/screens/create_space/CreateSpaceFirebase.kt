/*
 * Sends the create-space creation event to Firebase under the same name AppMetrica receives.
 */
package space.melnotia.app.analytics.screens.create_space

import space.melnotia.app.analytics.managers.firebase.FirebaseManager

internal object CreateSpaceFirebase {

    fun sendSpaceCreationEvent() {
        FirebaseManager.sendEvent("ui_spaces_space_create")
    }

}

/*
 * Fans each spaces-screen event out to Firebase and then AppMetrica, so both backends see the same
 * interaction. The completed sign-out is the exception and goes to AppMetrica alone.
 */
package space.melnotia.app.analytics.screens.spaces

object SpacesAnalytics {

    /**
     * Sends the same "user:signOut" name as SignInAnalytics.sendSignOutEvent, so AppMetrica counts
     * a sign-out from either path as one event kind.
     */
    fun sendSignOutEvent() {
        SpacesAppMetrica.sendSignOutEvent()
    }

    fun sendSignOutAttemptEvent() {
        SpacesFirebase.sendSignOutAttemptEvent()
        SpacesAppMetrica.sendSignOutAttemptEvent()
    }

    fun sendDeleteAccountDialogOpenEvent() {
        SpacesFirebase.sendDeleteAccountDialogOpenEvent()
        SpacesAppMetrica.sendDeleteAccountDialogOpenEvent()
    }

    fun sendAccountDeletionEvent() {
        SpacesFirebase.sendAccountDeletionEvent()
        SpacesAppMetrica.sendAccountDeletionEvent()
    }

    /**
     * AppMetrica receives two events for this call (UI tap plus flow attempt), while Firebase
     * receives one.
     */
    fun sendSpaceEntryEvent() {
        SpacesFirebase.sendSpaceEntryEvent()
        SpacesAppMetrica.sendSpaceEntryEvent()
    }

    fun sendSpaceCreationDialogOpenEvent() {
        SpacesFirebase.sendSpaceCreationDialogOpenEvent()
        SpacesAppMetrica.sendSpaceCreationDialogOpenEvent()
    }
}

/*
 * Fans each space-screen event out to the Firebase sender and then the AppMetrica sender, so both
 * backends record the same interaction. Opening a space is the exception and goes to AppMetrica
 * alone.
 */
package space.melnotia.app.analytics.screens.space

object SpaceAnalytics {
    fun sendSpaceOpenedEvent() {
        SpaceAppMetrica.sendSpaceOpenedEvent()
    }

    /**
     * One call here records three events in total: one in Firebase and two in AppMetrica.
     */
    fun sendRoomEntryEvent() {
        SpaceFirebase.sendRoomEntryEvent()
        SpaceAppMetrica.sendRoomEntryEvent()
    }

    fun sendRoomSearchOpenEvent() {
        SpaceFirebase.sendRoomSearchOpenEvent()
        SpaceAppMetrica.sendRoomSearchOpenEvent()
    }

    fun sendRoomSearchCloseEvent() {
        SpaceFirebase.sendRoomSearchCloseEvent()
        SpaceAppMetrica.sendRoomSearchCloseEvent()
    }

    fun sendBackToSpacesEvent() {
        SpaceFirebase.sendBackToSpacesEvent()
        SpaceAppMetrica.sendBackToSpacesEvent()
    }

    fun sendRoomLinkCopyEvent() {
        SpaceFirebase.sendRoomLinkCopyEvent()
        SpaceAppMetrica.sendRoomLinkCopyEvent()
    }
}

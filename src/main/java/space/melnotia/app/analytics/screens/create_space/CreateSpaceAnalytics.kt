/*
 * Fans out create-space events: the creation event goes to both Firebase and AppMetrica, while the
 * created event goes to AppMetrica only.
 */
package space.melnotia.app.analytics.screens.create_space

internal object CreateSpaceAnalytics {

    fun sendSpaceCreationEvent() {
        CreateSpaceFirebase.sendSpaceCreationEvent()
        CreateSpaceAppMetrica.sendSpaceCreationEvent()
    }

    fun sendSpaceCreatedEvent() {
        CreateSpaceAppMetrica.sendSpaceCreatedEvent()
    }
}

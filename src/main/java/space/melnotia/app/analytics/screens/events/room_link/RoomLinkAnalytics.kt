/*
 * Routes sign-in and sign-out events to AppMetrica only; there is no Firebase counterpart here.
 */
package space.melnotia.app.analytics.screens.events.room_link

internal object RoomLinkAnalytics {

    fun sendSignInEvent() {
        RoomLinkAppMetrica.sendSignInEvent()
    }

    fun sendSignOutEvent() {
        RoomLinkAppMetrica.sendSignOutEvent()
    }

}

/*
 * Sends sign-in and sign-out events to AppMetrica under fixed names; sign-in carries a success
 * suffix, sign-out does not.
 */
package space.melnotia.app.analytics.screens.events.room_link

import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

internal object RoomLinkAppMetrica {

    fun sendSignInEvent() {
        AppMetricaManager.sendEvent("user:signIn:success")
    }

    fun sendSignOutEvent() {
        AppMetricaManager.sendEvent("user:signOut")
    }

}

/*
 * Sends sign-in success and sign-out to AppMetrica as fixed event names. The "user:signOut" name
 * is the same one SpacesAppMetrica sends, so both paths count as one kind of event.
 */
package space.melnotia.app.analytics.screens.sing_in

import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

object SignInAppMetrica {
    fun sendSignInEvent() {
        AppMetricaManager.sendEvent(eventName = "user:signIn:success")
    }

    fun sendSignOutEvent() {
        AppMetricaManager.sendEvent(eventName = "user:signOut")
    }
}

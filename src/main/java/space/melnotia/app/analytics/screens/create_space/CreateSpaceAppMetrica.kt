/*
 * Sends create-space events to AppMetrica under fixed event names, one AppMetricaManager call each
 * with no extra data; the success event uses a colon-separated name.
 */
package space.melnotia.app.analytics.screens.create_space

import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

internal object CreateSpaceAppMetrica {

    fun sendSpaceCreationEvent() {
        AppMetricaManager.sendEvent("ui_spaces_space_create")
    }

    fun sendSpaceCreatedEvent() {
        AppMetricaManager.sendEvent("user:createSpace:success")
    }

}

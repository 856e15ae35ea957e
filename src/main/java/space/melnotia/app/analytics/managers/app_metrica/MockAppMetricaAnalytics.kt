package space.melnotia.app.analytics.managers.app_metrica

import space.melnotia.app.debug.LDLogger
import space.melnotia.app.debug.logDebug
import space.melnotia.app.debug.descriptions.getClassSimpleName

class MockAppMetricaAnalytics : AppMetricaAnalytics {

    /**
     * This stays null until `setUserId` is called, and null ids overwrite earlier ones.
     */
    private var userId: String? = null

    override fun setUserId(id: String?) {
        userId = id

        printLogsForDebug("AppMetrica analytics set UserId: $id")
    }

    override fun sendEvent(eventName: String, attributes: Map<String, String>?) {
        val id = userId

        // The attribute map is logged through its string form, and a null map prints as null.
        printLogsForDebug("AppMetrica analytics event: '$eventName' : '$attributes' | UserId: $id")
    }

    private fun printLogsForDebug(message: String) {
        LDLogger.logDebug(this.getClassSimpleName(), message)
    }
}

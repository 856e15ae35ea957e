package space.melnotia.app.analytics.managers.firebase

import android.os.Bundle

import space.melnotia.app.debug.LDLogger
import space.melnotia.app.debug.logDebug
import space.melnotia.app.debug.descriptions.getClassSimpleName

class MockFirebaseAnalytics : FirebaseAnalytics {

    /**
     * This stays null until `setUserId` runs, and a null id replaces any earlier one.
     */
    private var userId: String? = null

    override fun setUserId(id: String?) {
        userId = id

        printLogsForDebug("Firebase analytics set UserId: $id")
    }

    override fun sendEvent(eventName: String, bundle: Bundle?) {
        val id = userId

        // The bundle is logged through its string form, and a null bundle prints as null.
        printLogsForDebug("Firebase analytics event: '$eventName' : '$bundle' | UserId: $id")
    }

    private fun printLogsForDebug(message: String) {
        LDLogger.logDebug(this.getClassSimpleName(), message)
    }
}

package space.melnotia.app.analytics.managers.firebase

import android.os.Bundle

/**
 * Implemented by the SDK-backed class and by a logging mock. The bundle may be null.
 */
interface FirebaseAnalytics {
    fun setUserId(id: String?)
    fun sendEvent(eventName: String, bundle: Bundle?)
}

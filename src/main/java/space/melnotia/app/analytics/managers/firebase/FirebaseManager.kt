package space.melnotia.app.analytics.managers.firebase

import android.os.Bundle

/**
 * Wraps Firebase behind `FirebaseAnalytics` and delegates user id and event calls to it.
 */
object FirebaseManager {

    /**
     * The implementation is created on the object's first use, since there is no `init`.
     */
    private var firebaseAnalytics: FirebaseAnalytics = getFirebaseAnalytics()

    fun setUserId(id: String?) {
        firebaseAnalytics.setUserId(id)
    }

    fun sendEvent(eventName: String, bundle: Bundle? = null) {
        firebaseAnalytics.sendEvent(eventName, bundle)
    }

    /**
     * Returning the mock here would send all calls to debug logs.
     */
    private fun getFirebaseAnalytics(): FirebaseAnalytics {
        return StockFirebaseAnalytics()
    }
}

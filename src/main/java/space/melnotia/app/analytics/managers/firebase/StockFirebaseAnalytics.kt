/*
 * Passes calls directly to the Firebase Analytics SDK, setting the user id and logging events with
 * their bundle.
 */
package space.melnotia.app.analytics.managers.firebase

import android.os.Bundle

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class StockFirebaseAnalytics : FirebaseAnalytics {

    /**
     * This instance is fetched once when the wrapper is built and is reused by both methods.
     */
    private val firebaseAnalytics = Firebase.analytics

    override fun setUserId(id: String?) {
        firebaseAnalytics.setUserId(id)
    }

    override fun sendEvent(eventName: String, bundle: Bundle?) {
        firebaseAnalytics.logEvent(eventName, bundle)
    }
}

/*
 * Starts the analytics back ends in one place and pushes the current user id to Firebase and
 * AppMetrica. `init` runs once with the application; `updateUserId` can be called again whenever
 * the stored user changes.
 */
package space.melnotia.app.analytics.managers

import android.app.Application

import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager
import space.melnotia.app.analytics.managers.event.EventManager
import space.melnotia.app.analytics.managers.feedback.FeedbackManager
import space.melnotia.app.analytics.managers.firebase.FirebaseManager
import space.melnotia.app.analytics.managers.graylog.GraylogManager
import space.melnotia.app.analytics.managers.metrics.MetricsManager
import space.melnotia.app.analytics.managers.qos.QOSManager
import space.melnotia.app.data.database.UserKeyValueStorage

object AnalyticsManager {

    fun init(application: Application) {
        QOSManager.init(application)
        MetricsManager.init(application)
        GraylogManager.init(application)
        FeedbackManager.init(application)
        // `EventManager` and `FeedbackManager` resolve their gateway from the application's Koin
        // scope, so Koin must already be started when `init` runs.
        EventManager.init(application)
        AppMetricaManager.init(application)
    }

    fun updateUserId() {
        // The external id wins over the stored user's id. If neither is stored, null is passed to
        // both services.
        val id = UserKeyValueStorage.getExternalUserId() ?: UserKeyValueStorage.getUser()?.id
        FirebaseManager.setUserId(id)
        AppMetricaManager.setUserId(id)
    }
}

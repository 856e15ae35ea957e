/*
 * Runs screen sharing as a foreground service. Each start command posts the screen-sharing
 * conference notification, enters the foreground, and passes the permission-result intent to the
 * Koin-injected ScreenSharingControlModel. While running, it asks the same model to update
 * orientation only when the orientation really changes. Destroying the service stops sharing
 * through that model.
 */
package space.melnotia.app.services

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.os.Build
import android.os.IBinder

import org.koin.android.ext.android.inject

import space.melnotia.app.mvp.models.screen_sharing.ScreenSharingControlModel
import space.melnotia.app.notifications.ConferenceNotificationCreator
import space.melnotia.app.notifications.NotificationCause
import space.melnotia.utils.resources.ResourcesUtils

class ScreenSharingService : Service() {

    private val screenSharingControlModel: ScreenSharingControlModel by inject()

    /**
     * Last seen orientation, so configuration changes that keep the same orientation trigger no
     * update.
     */
    private var orientation = ResourcesUtils.getOrientation()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs on every start command, before sharing starts, so the service is already in the
        // foreground when projection begins.
        startForeground()
        // A null intent, as on a sticky restart, keeps the service in the foreground without
        // starting sharing again.
        intent?.let(::startScreenSharing)
        return Service.START_STICKY
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val newOrientation = newConfig.orientation

        if (orientation != newOrientation) {
            orientation = newOrientation
            screenSharingControlModel.updateScreenSharingOrientation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopScreenSharing()
    }

    private fun startForeground() {
        val notification = ConferenceNotificationCreator.createNotification(NotificationCause.SCREEN_SHARING)

        // From Android Q the media projection service type is declared explicitly; older versions
        // use the two-argument call with the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                5346,
                notification,
                ServiceInfo.
                    FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
            )
        } else {
            startForeground(5346, notification)
        }
    }

    private fun startScreenSharing(mediaProjectionPermissionResult: Intent) {
        screenSharingControlModel.startScreenSharing(mediaProjectionPermissionResult)
    }

    private fun stopScreenSharing() {
        screenSharingControlModel.stopScreenSharing()
    }
}

/*
 * Reference-counts users of the conference foreground service: start increments the shared count
 * and launches the service with the room type, and stop decrements it, stopping the service only
 * when the count reaches zero and the service is running.
 */
package space.melnotia.app.ui.fragments.room

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.services.ConferenceService
import space.melnotia.app.services.ServiceUtils

internal object ConferenceServiceManager {

    // Number of callers currently holding the service; it is stopped when this drops to zero.
    var managerClientCount = 0

    fun start(context: Context, activity: Activity, roomType: RoomType?) {
        managerClientCount++

        val intent = Intent(context, ConferenceService::class.java)
        intent.putExtras(bundleOf("ROOM_TYPE" to roomType))
        intent.setPackage(context.packageName)

        activity.startForegroundService(intent)
    }

    fun stop(context: Context, activity: Activity) {
        managerClientCount--

        if (managerClientCount == 0 && isRunning()) {
            activity.stopService(Intent(context, ConferenceService::class.java))
        }
    }

    fun isRunning(): Boolean {
        return ServiceUtils.checkIfServiceIsRunning(ConferenceService::class.java)
    }
}

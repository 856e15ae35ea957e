/*
 * Reports whether a service of the given class appears among the services listed by
 * ActivityManager, matching on the fully qualified class name.
 */
package space.melnotia.app.services

import android.app.ActivityManager
import android.content.Context

import space.melnotia.app.application.App

object ServiceUtils {

    fun checkIfServiceIsRunning(serviceClass: Class<*>): Boolean {
        val manager = App.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Returns true on the first match and false if the list is empty or nothing matches.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }
}

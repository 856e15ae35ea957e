/*
 * A process-wide event bus built on in-app broadcasts. A sender packs event data into an Intent
 * whose action is the event name and limits it to this app's package. Each subscriber gets its own
 * BroadcastReceiver, registered on its fragment's activity. Receivers are kept in a map keyed by
 * fragment instance and event, so each fragment holds at most one receiver per event, and
 * unsubscribing removes and unregisters that receiver. Subscribe and unsubscribe call
 * requireActivity, so the fragment must be attached to an activity. Logout is the one event, and
 * it carries its cause as an enum name.
 */
package space.melnotia.app.ui.extensions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import space.melnotia.app.application.App
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.extensions.ContextExtensions

object AppEventsManager {
    /**
     * Bundle keys shared by sender and subscriber; both sides must use the same key.
     */
    private object EventExtras {
        const val LOGOUT_CAUSE_NAME = "logoutCauseName"
    }

    /**
     * Each constant's name also serves as the broadcast intent action.
     */
    enum class EventName {
        LOGOUT
    }

    private data class ReceiverId(
        val value: String
    )

    /**
     * Holds one receiver per fragment-event pair so unsubscribeFromEvent can find the exact
     * instance it must unregister.
     */
    private val broadcastReceivers: MutableMap<ReceiverId, BroadcastReceiver> = mutableMapOf()

    // # LOGOUT
    fun subscribeToLogoutEvent(fragment: Fragment, logoutEventAction: (LogoutCause) -> Unit) {
        subscribeToEvent(fragment, EventName.LOGOUT) {
            // The cause travels as its enum name string and is turned back into a LogoutCause with
            // valueOf, so it must match one of the enum's names.
            val logoutCauseName = it?.getString(EventExtras.LOGOUT_CAUSE_NAME)
            val logoutCause = LogoutCause.valueOf(logoutCauseName)

            logoutEventAction(logoutCause)
        }
    }

    fun unsubscribeFromLogoutEvent(fragment: Fragment) {
        unsubscribeFromEvent(fragment, EventName.LOGOUT)
    }

    fun sendLogoutEvent(logoutCause: LogoutCause) {
        // Stores the cause as its name string, which the subscriber parses back with valueOf.
        sendEvent(EventName.LOGOUT, bundleOf(EventExtras.LOGOUT_CAUSE_NAME to logoutCause.name))
    }

    // # Events Core
    private fun subscribeToEvent(fragment: Fragment, eventName: EventName, function: (Bundle?) -> Unit) {
        val broadcastReceiverId = getBroadcastReceiverId(fragment, eventName)

        // A repeat subscription from the same fragment for the same event is ignored, and the
        // first callback stays.
        if (broadcastReceivers.containsKey(broadcastReceiverId)) return

        val receiver = createBroadcastReceiver(function)
        broadcastReceivers[broadcastReceiverId] = receiver

        with(ContextExtensions) {
            fragment.requireActivity().registerNotExportedReceiver(receiver, eventName.name)
        }
    }

    private fun unsubscribeFromEvent(fragment: Fragment, eventName: EventName) {
        val broadcastReceiverId = getBroadcastReceiverId(fragment, eventName)
        // Returns quietly if this fragment never subscribed or has already unsubscribed.
        val broadcastReceiver = broadcastReceivers.remove(broadcastReceiverId) ?: return

        fragment.requireActivity().unregisterReceiver(broadcastReceiver)
    }

    private fun sendEvent(eventName: EventName, extras: Bundle? = null) {
        // sendEvent returns at once; the broadcast goes out when the main thread runs the
        // coroutine.
        CoroutineScope(Dispatchers.Main).launch {
            val intent = Intent(eventName.name).apply {
                // Setting the package keeps the broadcast from reaching receivers in other apps.
                this.setPackage(App.context.packageName)

                extras?.let { this.putExtras(it) }
            }

            App.context.sendBroadcast(intent)
        }
    }

    private fun createBroadcastReceiver(function: (Bundle?) -> Unit): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // When the intent has no extras, the callback receives a null Bundle.
                function(intent?.extras)
            }
        }
    }

    private fun getBroadcastReceiverId(fragment: Fragment, eventName: EventName): ReceiverId {
        // Combines class name, hash code and event, for example a fragment of class X with hash
        // 1234 gives "X@1234#LOGOUT", so two instances with different hash codes get separate
        // entries.
        return ReceiverId("${fragment.javaClass.name}@${fragment.hashCode()}#${eventName}")
    }
}

/*
 * Turns wired headset plug broadcasts into connected and disconnected callbacks for one listener,
 * reading the plug state from the intent's state extra.
 */
package space.melnotia.sdk.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import space.melnotia.sdk.android.ContextExtensions.registerExportedReceiver

internal class HeadsetStateBroadcastReceiver(
    private val context: Context
) : BroadcastReceiver() {

    private var listener: HeadsetStateListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra counts as unplugged; values other than 0 and 1 are ignored.
        when (intent.getIntExtra(INTENT_STATE, STATE_UNPLUGGED)) {
            STATE_UNPLUGGED -> {
                listener?.onDisconnected()
            }
            STATE_PLUGGED -> {
                listener?.onConnected()
            }
        }
    }

    fun startListening(listener: HeadsetStateListener) {
        this.listener = listener
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering can deliver the current plug
        // state right away.
        context.registerExportedReceiver(this, Intent.ACTION_HEADSET_PLUG)
    }

    fun stopListening() {
        // The listener doubles as the registration flag, so calling stop without a prior start
        // does not unregister.
        if (listener != null) {
            this.listener = null
            context.unregisterReceiver(this)
        }
    }

    //region public interfaces
    interface HeadsetStateListener {
        fun onConnected()
        fun onDisconnected()
    }
    //endregion

    companion object {
        private const val STATE_UNPLUGGED = 0
        private const val STATE_PLUGGED = 1
        private const val INTENT_STATE = "state"
    }
}

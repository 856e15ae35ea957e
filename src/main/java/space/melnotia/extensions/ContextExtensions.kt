package space.melnotia.extensions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

/**
 * Handle compatibility with registerReceiver function,
 * which requires an explicit export flag starting with API 33.
 */
internal object ContextExtensions {

    /**
     * From API 33 the export flag has to be given, and RECEIVER_NOT_EXPORTED stops other apps from
     * sending to this receiver. On older versions the flag argument does not exist, so the plain
     * overload is used.
     */
    fun Context.registerNotExportedReceiver(receiver: BroadcastReceiver, action: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(receiver, IntentFilter(action))
        }
    }
}

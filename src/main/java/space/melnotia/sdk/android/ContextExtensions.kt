/*
 * Registers a receiver for a single action, passing RECEIVER_EXPORTED on API 33 and later, where
 * that flag overload exists, and using the plain two-argument form on older releases.
 */
package space.melnotia.sdk.android

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

internal object ContextExtensions {

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    internal fun Context.registerExportedReceiver(receiver: BroadcastReceiver, action: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_EXPORTED)
        } else {
            this.registerReceiver(receiver, IntentFilter(action))
        }
    }
}

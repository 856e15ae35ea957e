/*
 * Listens for headset-profile connection and audio state broadcasts and forwards them to one
 * listener, filtered to audio-type devices. startListening registers this same receiver for both
 * actions. onReceive takes the device from the intent and drops the event if the device is
 * missing, has no Bluetooth class or has a class that is not accepted; otherwise it passes the raw
 * state value on. A non-null listener doubles as the registration flag, so stopListening only
 * unregisters after a matching start.
 */
package space.melnotia.sdk.android

import android.annotation.SuppressLint
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import space.melnotia.sdk.android.ContextExtensions.registerExportedReceiver

@SuppressLint("MissingPermission")
internal class BluetoothDevicesStateBroadcastReceiver(
    private val context: Context
) : BroadcastReceiver() {

    private var listener: BluetoothDeviceStateListener? = null


    @Suppress("NestedBlockDepth")
    override fun onReceive(context: Context, intent: Intent) {
        with(getDeviceFromIntent(intent) ?: return) {
            bluetoothClass?.let { deviceBluetoothClass ->
                if (!isHeadsetDevice(deviceBluetoothClass)) return

                // An intent without a state extra yields 0, the same value as
                // BluetoothProfile.STATE_DISCONNECTED, so BluetoothManager treats it as a
                // disconnect.
                val deviceState = intent.getIntExtra(
                    BluetoothProfile.EXTRA_STATE,
                    DEFAULT_ANDROID_STATE
                )
                notifyAboutStateChanged(this, deviceState)
            }
        }
    }

    private fun isHeadsetDevice(bluetoothClass: BluetoothClass): Boolean {
        // The match is on the full device class, so a wearable headset or a car audio unit passes,
        // while a phone or a computer is skipped.
        return when (bluetoothClass.deviceClass) {
            BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET -> true
            BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE -> true
            BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO -> true
            BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES -> true
            BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER -> true
            BluetoothClass.Device.Major.UNCATEGORIZED -> true
            else -> false
        }
    }

    fun startListening(listener: BluetoothDeviceStateListener) {
        setListener(listener)
        registerReceiverToAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        registerReceiverToAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
    }

    fun stopListening() {
        if (isRegistered()) {
            setListener(null)
            // One unregister call removes the receiver for both actions registered in
            // startListening.
            unregisterReceiver()
        }
    }

    private fun setListener(listener: BluetoothDeviceStateListener?) {
        this.listener = listener
    }

    private fun registerReceiverToAction(action: String) {
        context.registerExportedReceiver(this, action)
    }

    private fun unregisterReceiver() {
        context.unregisterReceiver(this)
    }

    private fun isRegistered(): Boolean {
        return listener != null
    }

    private fun notifyAboutStateChanged(device: BluetoothDevice, state: Int) {
        listener?.onBluetoothDeviceStateChanged(device, state)
    }

    private fun getDeviceFromIntent(intent: Intent): BluetoothDevice? {
        // From API 33 the typed getParcelableExtra is used; earlier releases use the untyped form
        // with a safe cast, so an extra of the wrong type yields null and the broadcast is
        // ignored.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
        }
    }

    //region public interfaces
    interface BluetoothDeviceStateListener {
        fun onBluetoothDeviceStateChanged(device: BluetoothDevice, state: Int)
    }
    //endregion

    companion object {
        const val DEFAULT_ANDROID_STATE = 0
    }
}

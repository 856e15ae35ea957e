/*
 * Tracks the Bluetooth headset profile proxy and tells one listener when that proxy appears or
 * goes away. startListening stores the listener and asks the system for the proxy asynchronously.
 * The service-listener callbacks then set or clear bluetoothHeadset, and a notification fires only
 * when it flips between null and non-null. Connected-device queries go through the proxy, so they
 * return nothing until it has arrived, and stopListening closes the proxy but keeps the listener.
 */
package space.melnotia.sdk.android

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build

@SuppressLint("MissingPermission")
internal class BluetoothAdapter(private val context: Context) {

    private val androidBluetoothAdapter: android.bluetooth.BluetoothAdapter = getDefaultAdapter()
    private var bluetoothHeadset: BluetoothHeadset? = null
    private var listener: BluetoothConnectionListener? = null

    fun startListening(listener: BluetoothConnectionListener) {
        setListener(listener)
        initBluetoothHeadsetProfileProxy()
    }

    fun stopListening() {
        closeBluetoothHeadsetProfileProxy()
    }

    fun isAnyDeviceConnected(): Boolean {
        // False both when no headset is connected and when the proxy has not been delivered yet.
        return bluetoothHeadset?.connectedDevices?.any() ?: false
    }

    fun getConnectedDevices(): List<BluetoothDevice> {
        return bluetoothHeadset?.connectedDevices ?: emptyList()
    }

    private fun setListener(listener: BluetoothConnectionListener) {
        this.listener = listener
    }

    private fun initBluetoothHeadsetProfileProxy() {
        // When the adapter is off, the listener is notified at once with whatever headset state is
        // currently held, before the proxy request is made.
        if (!androidBluetoothAdapter.isEnabled) {
            notifyAboutBluetoothHeadsetChanged()
        }
        androidBluetoothAdapter.getProfileProxy(
            context,
            object : BluetoothProfile.ServiceListener {
                override fun onServiceConnected(profile: Int, bluetoothProfile: BluetoothProfile) {
                    if (profile == BluetoothProfile.HEADSET) {
                        setBluetoothHeadset(bluetoothProfile as BluetoothHeadset)
                    }
                }

                override fun onServiceDisconnected(profile: Int) {
                    if (profile == BluetoothProfile.HEADSET) {
                        setBluetoothHeadset(null)
                    }
                }
            },
            BluetoothProfile.HEADSET
        )
    }

    private fun closeBluetoothHeadsetProfileProxy() {
        androidBluetoothAdapter.closeProfileProxy(
            BluetoothProfile.HEADSET,
            bluetoothHeadset
        )
    }

    private fun setBluetoothHeadset(bluetoothHeadset: BluetoothHeadset?) {
        // The change test must run before the assignment because it compares the incoming value
        // with the stored one; assigning before notifying lets notifyAboutBluetoothHeadsetChanged
        // read the new proxy.
        val isChanged = isBluetoothHeadsetChanged(bluetoothHeadset)
        this.bluetoothHeadset = bluetoothHeadset
        if (!isChanged) return
        notifyAboutBluetoothHeadsetChanged()
    }

    private fun notifyAboutBluetoothHeadsetChanged() {
        if (bluetoothHeadset != null) {
            listener?.onBluetoothConnected(getConnectedDevices())
        } else {
            listener?.onBluetoothDisconnected()
        }
    }

    private fun isBluetoothHeadsetChanged(bluetoothHeadset: BluetoothHeadset?): Boolean {
        // Only null-to-proxy or proxy-to-null counts: null followed by a proxy gives true, but one
        // proxy replaced by another gives false and no callback.
        return (this.bluetoothHeadset == null && bluetoothHeadset != null)
                || (this.bluetoothHeadset != null && bluetoothHeadset == null)
    }

    private fun getDefaultAdapter(): android.bluetooth.BluetoothAdapter {
        // Below API 31 the static default adapter is used, from API 31 the BluetoothManager system
        // service; either way a device without Bluetooth makes the !! throw during construction.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            android.bluetooth.BluetoothAdapter.getDefaultAdapter()!!
        } else {
            context.getSystemService(Context.BLUETOOTH_SERVICE)
                .let { it as android.bluetooth.BluetoothManager }
                .adapter!!
        }
    }

    //region public interfaces
    interface BluetoothConnectionListener {
        fun onBluetoothConnected(devices: List<BluetoothDevice>)
        fun onBluetoothDisconnected()
    }
    //endregion

    companion object {
        const val BLUETOOTH_PROFILE = BluetoothProfile.HEADSET
    }
}

/*
 * Combines the headset-profile proxy and the per-device broadcasts into one view of which
 * Bluetooth audio devices are active, and routes call audio to them through SCO. The proxy fills
 * or clears activeDevices as a whole, while per-device broadcasts add or remove single entries.
 * Every such event ends with one state-changed callback. activateDevice starts SCO and waits for
 * the next connected or audio-connected broadcast to fire its callback once, so listening must be
 * started first for activation to complete.
 */
package space.melnotia.sdk.android

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.content.Context

@SuppressLint("MissingPermission")
internal class BluetoothManager(
    private val context: Context,
    private val audioManager: AudioManager
) {
    private val bluetoothAdapter = BluetoothAdapter(context)
    private val devicesStateBroadcastReceiver = BluetoothDevicesStateBroadcastReceiver(context)
    /**
     * Entries are matched by device name when removed, so a device that reconnects replaces its
     * old entry rather than adding a second one.
     */
    private val activeDevices = mutableListOf<BluetoothDevice>()
    private var stateChangesListener: BluetoothStateListener? = null
    private var deviceActivationCallback: BluetoothDeviceActivationCallback? = null

    fun startListeningForStateChanges(listener: BluetoothStateListener) {
        setListener(listener)
        startBluetoothConnectionStateListening()
        startBluetoothDevicesStateListening()
    }

    fun stopListeningForStateChanges() {
        // The listener is cleared first, so events arriving while the two sources shut down raise
        // no state callbacks.
        setListener(null)
        stopListeningBluetoothConnectionStateChanges()
        stopListeningBluetoothDevicesStateChanges()
    }

    /**
     * Availability comes from the profile proxy while activity comes from activeDevices, so the
     * two can differ, e.g. a device still reported by the proxy after an audio-disconnected
     * broadcast removed it.
     */
    fun isAnyDeviceAvailable(): Boolean {
        return bluetoothAdapter.isAnyDeviceConnected()
    }

    fun isAnyDeviceActive(): Boolean {
        return activeDevices.any()
    }

    /**
     * A callback from an earlier call that never fired is replaced, not called.
     */
    fun activateDevice(callback: BluetoothDeviceActivationCallback) {
        setDeviceActivationCallback(callback)
        audioManager.startBluetoothSco()
    }

    fun disableDevice() {
        audioManager.stopBluetoothSco()
    }

    private fun setListener(listener: BluetoothStateListener?) {
        this.stateChangesListener = listener
    }

    private fun startBluetoothConnectionStateListening() {
        bluetoothAdapter.startListening(
            object : BluetoothAdapter.BluetoothConnectionListener {
                override fun onBluetoothConnected(devices: List<BluetoothDevice>) {
                    fillActiveDevicesIfBluetoothOn(devices)
                    notifyAboutBluetoothStateChanged()
                }

                override fun onBluetoothDisconnected() {
                    clearActiveDevices()
                    notifyAboutBluetoothStateChanged()
                }
            }
        )
    }

    private fun startBluetoothDevicesStateListening() {
        devicesStateBroadcastReceiver.startListening(
            object : BluetoothDevicesStateBroadcastReceiver.BluetoothDeviceStateListener {
                override fun onBluetoothDeviceStateChanged(
                    device: BluetoothDevice,
                    state: Int
                ) {
                    updateActiveDevice(device, state)
                    notifyAboutBluetoothStateChanged()
                }
            }
        )
    }

    private fun fillActiveDevicesIfBluetoothOn(devices: List<BluetoothDevice>) {
        devices.forEach { addActiveDevice(it) }
    }

    private fun clearActiveDevices() {
        activeDevices.clear()
    }

    private fun updateActiveDevice(
        device: BluetoothDevice,
        state: Int
    ) {
        // Example: STATE_CONNECTED for a device named "Headset" that is already listed removes
        // that entry and adds the new object, so the list size stays the same and a pending
        // activation callback fires and is cleared. Other states, such as connecting, leave the
        // list unchanged, though the caller still sends a state-changed callback.
        when (state) {
            BluetoothHeadset.STATE_CONNECTED -> {
                with(device) {
                    removeActiveDeviceByName(device)
                    addActiveDevice(device)
                    notifyOnceAboutDeviceActivated()
                }
            }
            BluetoothHeadset.STATE_AUDIO_CONNECTED -> {
                removeActiveDeviceByName(device)
                addActiveDevice(device)
                notifyOnceAboutDeviceActivated()
            }
            BluetoothHeadset.STATE_DISCONNECTED -> {
                removeActiveDeviceByName(device)
            }
            BluetoothHeadset.STATE_AUDIO_DISCONNECTED -> {
                removeActiveDeviceByName(device)
            }
        }
    }

    private fun setDeviceActivationCallback(callback: BluetoothDeviceActivationCallback) {
        deviceActivationCallback = callback
    }

    /**
     * Clearing after the call makes the callback one-shot; later connected events find null and do
     * nothing until activateDevice sets a new one.
     */
    private fun notifyOnceAboutDeviceActivated() {
        deviceActivationCallback?.onBluetoothDeviceActivated()
        deviceActivationCallback = null
    }

    private fun removeActiveDeviceByName(device: BluetoothDevice) {
        activeDevices.removeIf { it.name == device.name }
    }

    private fun addActiveDevice(device: BluetoothDevice) {
        activeDevices.add(device)
    }

    private fun notifyAboutBluetoothStateChanged() {
        stateChangesListener?.onBluetoothStateChanged()
    }

    private fun stopListeningBluetoothConnectionStateChanges() {
        bluetoothAdapter.stopListening()
    }

    private fun stopListeningBluetoothDevicesStateChanges() {
        devicesStateBroadcastReceiver.stopListening()
    }

    //region public interfaces
    interface BluetoothStateListener {
        fun onBluetoothStateChanged()
    }

    interface BluetoothDeviceActivationCallback {
        fun onBluetoothDeviceActivated()
        fun onBluetoothDeviceActivationError()
    }
    //endregion
}

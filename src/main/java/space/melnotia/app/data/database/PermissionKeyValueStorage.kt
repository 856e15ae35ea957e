/*
 * Stores one boolean in the "PERMISSIONS" preferences. It records whether Bluetooth-connect
 * permission has already been requested.
 */
package space.melnotia.app.data.database

import space.melnotia.extensions.SharedPreferencesStorage

object PermissionKeyValueStorage {

    private const val BLUETOOTH_CONNECT = "bluetoothConnect"

    private val storage: SharedPreferencesStorage = SharedPreferencesStorage("PERMISSIONS")

    fun saveWasBluetoothConnectRequested(value: Boolean) = storage.setValue(BLUETOOTH_CONNECT, value)

    /**
     * Returns SharedPreferencesStorage's boolean for the key, including when it has never been
     * saved.
     */
    fun getWasBluetoothConnectRequested(): Boolean = storage.getBooleanValue(BLUETOOTH_CONNECT)
}

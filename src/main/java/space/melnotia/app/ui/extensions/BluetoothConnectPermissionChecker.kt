package space.melnotia.app.ui.extensions

import android.Manifest
import android.os.Build
import com.lorritor.permissionchecker.PermissionsCheckerDsl
import com.lorritor.permissionchecker.PermissionChecker
import com.lorritor.permissionchecker.check
import space.melnotia.app.data.database.PermissionKeyValueStorage

/**
 * Runs an action after asking for BLUETOOTH_CONNECT at most once; the action runs whether the
 * permission is granted, denied or permanently denied.
 */
class BluetoothConnectPermissionChecker(
    private val checker: PermissionChecker
) {

    fun doActionAfterCheckBluetoothPermission(
        action: () -> Unit
    ) {
        if (!needToAskBluetoothConnectPermission()) {
            action()
            return
        }

        // Stored before the request, so later calls skip the dialog even if this one is dismissed.
        PermissionKeyValueStorage.saveWasBluetoothConnectRequested(true)

        val bluetoothPermission = Manifest.permission.BLUETOOTH_CONNECT

        checker.check(
            arrayOf(bluetoothPermission)
        ) {
            permission(bluetoothPermission) {
                onGranted { action() }
                onDenied { action() }
            }
            onDeniedPermanent { deniedPermanentlyPermissions ->
                deniedPermanentlyPermissions.forEach {
                    if (it == bluetoothPermission) {
                        action()
                    }
                }
            }
        }
    }

    /**
     * Below Android S there is no runtime BLUETOOTH_CONNECT permission, so nothing is asked there.
     */
    private fun needToAskBluetoothConnectPermission() =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !PermissionKeyValueStorage.wasBluetoothConnectRequested

}

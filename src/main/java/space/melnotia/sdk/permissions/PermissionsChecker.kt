/*
 * Reports runtime permission state for the microphone, camera and Bluetooth connect. Each public
 * check goes through a private Context extension that compares checkSelfPermission against
 * PackageManager constants.
 */
package space.melnotia.sdk.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

object PermissionsChecker {

    fun isRecordAudioPermissionGranted(context: Context): Boolean =
        context.isPermissionGranted(Manifest.permission.RECORD_AUDIO)

    fun isRecordAudioPermissionDenied(context: Context): Boolean =
        context.isPermissionDenied(Manifest.permission.RECORD_AUDIO)

    fun isCameraPermissionGranted(context: Context): Boolean =
        context.isPermissionGranted(Manifest.permission.CAMERA)

    fun isCameraPermissionDenied(context: Context): Boolean =
        context.isPermissionDenied(Manifest.permission.CAMERA)

    fun isBluetoothConnectPermissionGranted(context: Context): Boolean =
        context.isPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT)

    private fun Context.isPermissionGranted(permission: String): Boolean =
        checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /**
     * checkSelfPermission returns only granted or denied, so this is the inverse of
     * isPermissionGranted. It reflects the current state only, not whether the user refused for
     * good.
     */
    private fun Context.isPermissionDenied(permission: String): Boolean =
        checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED
}

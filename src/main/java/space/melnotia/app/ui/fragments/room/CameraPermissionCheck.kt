/*
 * Configures a permission check: once all requested permissions are granted it runs the supplied
 * action, and on permanent denial it shows the fragment's camera-permission message through a new
 * CameraPermissionDeniedHandler.
 */
package space.melnotia.app.ui.fragments.room

import com.lorritor.permissionchecker.PermissionsCheckerDsl

internal class CameraPermissionCheck(
    private val permissionGrantedAction: () -> Unit,
    private val fragment: MeetingRoomFragment,
) : (PermissionsCheckerDsl) -> Unit {

    override fun invoke(check: PermissionsCheckerDsl) {
        check.onAllGranted(permissionGrantedAction)
        check.onDeniedPermanent(CameraPermissionDeniedHandler(fragment))
    }
}

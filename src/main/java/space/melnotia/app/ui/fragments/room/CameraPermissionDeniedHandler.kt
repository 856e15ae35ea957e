/*
 * Shows the fragment's camera-permission-denied message when invoked; the permission names passed
 * in are not used at all.
 */
package space.melnotia.app.ui.fragments.room

internal class CameraPermissionDeniedHandler(private val fragment: MeetingRoomFragment) : (Array<String>) -> Unit {

    override fun invoke(permissions: Array<String>) {
        fragment.showCameraPermissionDeniedMessage()
    }

}

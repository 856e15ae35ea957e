/*
 * Lists the commands carried by the screen sharing control flow. Only StartScreenSharing carries
 * data; the other commands are singleton objects.
 */
package space.melnotia.app.mvp.models.screen_sharing

import android.content.Intent

sealed class ScreenSharingControlEvent {

    object UpdateScreenSharingOrientation : ScreenSharingControlEvent()
    object EnableScreenSharingControls : ScreenSharingControlEvent()
    /**
     * Holds the Intent returned by the media projection permission request, for whoever collects
     * the event.
     */
    data class StartScreenSharing(val mediaProjectionPermissionResult: Intent) :
        ScreenSharingControlEvent()

    object StopScreenSharing : ScreenSharingControlEvent()
}

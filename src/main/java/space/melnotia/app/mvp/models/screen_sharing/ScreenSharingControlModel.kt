/*
 * Defines a publish-subscribe channel for screen sharing commands: callers fire one method per
 * command, and listeners collect the commands from the returned Flow.
 */
package space.melnotia.app.mvp.models.screen_sharing

import android.content.Intent

import kotlinx.coroutines.flow.Flow

interface ScreenSharingControlModel {
    fun subscribeToScreenSharingControlEvents(): Flow<ScreenSharingControlEvent>

    fun updateScreenSharingOrientation()
    fun enableScreenSharingControls()

    fun startScreenSharing(mediaProjectionPermissionResult: Intent)
    fun stopScreenSharing()
}

/*
 * Shows the fragment's matching message for each camera or audio entry in a denied-permission
 * array; other names are skipped, and an empty array shows nothing.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

import android.Manifest

internal class DeniedPermissionsHandler(
    private val fragment: MediaSettingsFragment
) : (Array<String>) -> Unit {

    override fun invoke(it: Array<String>) {

        it.forEach {
            when (it) {

                Manifest.permission.CAMERA ->
                    fragment.showCameraPermissionDeniedMessage()

                Manifest.permission.RECORD_AUDIO ->
                    fragment.showAudioPermissionDeniedMessage()
            }
        }
    }
}

/*
 * Configures an audio permission request: when invoked with a PermissionRequestBuilderDsl, it
 * registers granted and denied callbacks that pass the outcome on to the fragment's view model.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

import com.lorritor.permissionchecker.PermissionRequestBuilderDsl

internal class AudioPermissionRequestConfig(
    private val fragment: MediaSettingsFragment
) : (PermissionRequestBuilderDsl) -> Unit {

    override fun invoke(permission: PermissionRequestBuilderDsl) {
        with(permission) {

            onGranted {
                fragment.viewModel.onAudioPermissionGranted()
            }

            onDenied {
                fragment.viewModel.onAudioPermissionDenied()
            }
        }
    }
}

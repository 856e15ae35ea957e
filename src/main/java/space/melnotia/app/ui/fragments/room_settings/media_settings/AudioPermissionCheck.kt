/*
 * Wires caller-supplied audio permission outcomes into a PermissionsCheckerDsl: granted and denied
 * actions pass straight through, while the permanent-denial hook always shows the fragment's audio
 * message.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

import com.lorritor.permissionchecker.PermissionsCheckerDsl

internal class AudioPermissionCheck(
    private val permissionGrantedAction: () -> Unit,
    private val permissionDeniedAction: (() -> Unit)?,
    private val fragment: MediaSettingsFragment
) : (PermissionsCheckerDsl) -> Unit {

    override fun invoke(check: PermissionsCheckerDsl) {
        with(check) {
            onAllGranted {
                permissionGrantedAction()
            }

            onAnyDenied {
                // A null denied action makes this hook do nothing.
                permissionDeniedAction?.invoke()
            }

            onDeniedPermanent {
                fragment.showAudioPermissionDeniedMessage()
            }
        }
    }
}

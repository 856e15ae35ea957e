/*
 * No-argument callback telling the fragment's presenter that the camera was switched off in
 * settings.
 */
package space.melnotia.app.ui.fragments.room

internal class CameraOffFromSettings(private val fragment: MeetingRoomFragment) : () -> Unit {

    override fun invoke() {
        fragment.presenter.onCameraOffFromSettings()
    }
}

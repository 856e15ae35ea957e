/*
 * No-argument callback that forwards a back-camera choice made in settings to the fragment's
 * presenter.
 */
package space.melnotia.app.ui.fragments.room

internal class BackCameraSelectedFromSettings(
    private val fragment: MeetingRoomFragment
) : () -> Unit {

    override fun invoke() {
        fragment.presenter.onBackCameraSelectedFromSettings()
    }

}

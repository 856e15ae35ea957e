/*
 * Shows the fragment's audio-permission-denied message when invoked; the permission names passed
 * in are ignored.
 */
package space.melnotia.app.ui.fragments.room

internal class AudioPermissionDeniedHandler(private val fragment: MeetingRoomFragment) : (Array<String>) -> Unit {

    override fun invoke(permissions: Array<String>) {
        fragment.showAudioPermissionDeniedMessage()
    }
}

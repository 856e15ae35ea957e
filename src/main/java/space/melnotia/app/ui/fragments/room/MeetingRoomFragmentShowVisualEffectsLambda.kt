/*
 * Navigates from the meeting room to the visual effects screen and passes a fixed tag that names
 * the meeting room as the source.
 */
package space.melnotia.app.ui.fragments.room

import androidx.navigation.fragment.findNavController
import kotlin.jvm.internal.Lambda

internal class MeetingRoomFragmentShowVisualEffectsLambda(
    private val fragment: MeetingRoomFragment
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val directions = MeetingRoomFragmentDirections.actionMeetingRoomToVisualEffects("MEETING_ROOM")
        // findNavController throws if the fragment is not inside a navigation host.
        fragment.findNavController().navigate(directions)
    }
}

/*
 * Observes shared events only while the fragment's view lifecycle is at least STARTED;
 * repeatOnLifecycle cancels the block on stop and relaunches it on each start.
 */
package space.melnotia.app.ui.fragments.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun observeStateAndEventsWhenStarted(fragment: Fragment, meetingRoomFragment: MeetingRoomFragment) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        observeStateAndEventsBlock(meetingRoomFragment)
    }

}

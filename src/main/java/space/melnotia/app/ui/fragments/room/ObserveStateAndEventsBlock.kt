/*
 * Launches shared-event observation in a new child coroutine of the receiver scope, so this call
 * returns at once.
 */
package space.melnotia.app.ui.fragments.room

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.observeStateAndEventsBlock(fragment: MeetingRoomFragment) {
    launch {
        observeSharedEventsOnce(fragment)
    }
}

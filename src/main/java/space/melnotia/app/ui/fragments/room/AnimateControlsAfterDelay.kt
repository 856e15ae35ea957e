/*
 * Suspends for one millisecond, then animates both the fragment's controls and its finishing-time
 * view toward the given visibility.
 */
package space.melnotia.app.ui.fragments.room

import kotlinx.coroutines.delay

internal suspend fun animateControlsAfterDelay(fragment: MeetingRoomFragment, visible: Boolean) {
    delay(1)
    fragment.animateControlsVisibility(visible)
    fragment.animateFinishingTimeView(visible)
}

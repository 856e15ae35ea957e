/*
 * Delegates to the fragment's shared-event observation and suspends until that call returns.
 */
package space.melnotia.app.ui.fragments.room

internal suspend fun observeSharedEventsOnce(fragment: MeetingRoomFragment) {
    fragment.observeMeetingRoomSharedEvents()
}

package space.melnotia.app.mvp.presenters.room

import kotlinx.coroutines.delay

// Shows the confirmation one minute before the call ends
internal suspend fun MeetingRoomPresenter.runActivityConfirmationCountdown(timeUntilEndOfCallInMillis: Long) {
    val showTimeDuration = 60_000L
    // With 5 minutes left, 300000 - 60000 gives a 240000 ms wait. If a minute or less remains,
    // delay returns at once.
    val showDialogDelay = timeUntilEndOfCallInMillis - showTimeDuration
    delay(showDialogDelay)
    viewState.showActivityConfirmation(showTimeDuration)
}

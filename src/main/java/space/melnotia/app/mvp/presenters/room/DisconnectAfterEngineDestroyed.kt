/*
 * Suspend helper whose whole body is a call to disconnectFromInstantEvent on the presenter.
 */
package space.melnotia.app.mvp.presenters.room

internal suspend fun MeetingRoomPresenter.disconnectAfterEngineDestroyed() {
    disconnectFromInstantEvent()
}

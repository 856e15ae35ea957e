/*
 * Handles the outcome of a room join. On success it loads the current call, and it loads the
 * call's related data too when the waiting room is off. An error shows a connection error, and a
 * failure restarts the session.
 */
package space.melnotia.app.mvp.presenters.room

import space.melnotia.app.data.entities.room.SessionConnectionErrorCause
import space.melnotia.app.mvp.models.spaces.SpacesModel

internal val MeetingRoomPresenter.JoinRoomCallback: SpacesModel.JoinRoomCallback
    get() = object : SpacesModel.JoinRoomCallback {

    override fun onSuccess() {
        loadCurrentCall()
        // With the waiting room on, only the call itself is loaded here.
        if (meetingRoomData.isWaitingRoomOff()) {
            loadCurrentCallRelatedData()
        }
    }

    override fun onError(error: String) {
        logger.logJoinRoomError(error)
        // Errors are always shown with the post-connection-setup cause. Failures are logged the
        // same way but restart the session and show nothing.
        val cause = SessionConnectionErrorCause.POST_CONNECTION_SETUP
        showRoomConnectionError(error, cause)
    }

    override fun onFailure(error: String) {
        logger.logJoinRoomError(error)
        restartSession()
    }
}

package space.melnotia.app.mvp.presenters.room

/**
 * The room event callback is what observes the connection to the room: the video actions report
 * each participant's media status back through it.
 */
typealias ConnectToRoomObserver = MeetingRoomEventCallback

package space.melnotia.app.mvp.presenters.room

/**
 * The rearrangement action the presenter runs for this video event.
 */
internal typealias ParticipantCanPauseVideoCallback = ParticipantCanPauseVideoAction

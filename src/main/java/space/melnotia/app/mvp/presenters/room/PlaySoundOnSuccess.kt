/*
 * Plays the sound for the trigger through the conference service model. Only the route's kind is
 * passed on.
 */
package space.melnotia.app.mvp.presenters.room

import space.melnotia.app.ui.data.entities.room.SoundTrigger
import space.melnotia.sdk.media.audio.AudioRoute

internal suspend fun MeetingRoomPresenter.playSoundOnSuccess(
    route: AudioRoute,
    trigger: SoundTrigger
) {
    conferenceServiceControlModel.playSound(trigger, route.kind)
}

/*
 * Sealed set of commands carried on the conference service control event stream.
 */
package space.melnotia.app.mvp.models.conference_service

import space.melnotia.app.ui.data.entities.room.SoundTrigger
import space.melnotia.sdk.media.audio.AudioRouteKind

sealed class ConferenceServiceControlEvent {
  /**
   * Pairs the sound to play with the audio route active when it was requested.
   */
  data class PlaySound(
    val trigger: SoundTrigger,
    val currentAudioRouteKind: AudioRouteKind,
  ) : ConferenceServiceControlEvent()
}

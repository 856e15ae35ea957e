/*
 * Turns each playSound call into a PlaySound event on a single shared flow, which subscribers read
 * through a read-only view.
 */
package space.melnotia.app.mvp.models.conference_service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import space.melnotia.app.ui.data.entities.room.SoundTrigger
import space.melnotia.sdk.media.audio.AudioRouteKind

class ConferenceServiceControlModelProd : ConferenceServiceControlModel {

  /**
   * No replay and no buffer, so emit waits until every current collector takes the event, and an
   * event sent with no collector is lost.
   */
  private val controlEventFlow = MutableSharedFlow<ConferenceServiceControlEvent>()

  override suspend fun playSound(trigger: SoundTrigger, currentAudioRouteKind: AudioRouteKind) {
    sendEvent(ConferenceServiceControlEvent.PlaySound(trigger, currentAudioRouteKind))
  }

  override fun subscribeToConferenceServiceControlEvents(): Flow<ConferenceServiceControlEvent> {
    // Read-only view, so callers cannot emit into the flow themselves.
    return controlEventFlow.asSharedFlow()
  }

  private suspend fun sendEvent(event: ConferenceServiceControlEvent) {
    controlEventFlow.emit(event)
  }
}

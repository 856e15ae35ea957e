/*
 * Contract pairing a suspending sound request with a flow through which such requests reach
 * listeners as control events.
 */
package space.melnotia.app.mvp.models.conference_service

import kotlinx.coroutines.flow.Flow
import space.melnotia.app.ui.data.entities.room.SoundTrigger
import space.melnotia.sdk.media.audio.AudioRouteKind

interface ConferenceServiceControlModel {

  suspend fun playSound(trigger: SoundTrigger, currentAudioRouteKind: AudioRouteKind)

  fun subscribeToConferenceServiceControlEvents(): Flow<ConferenceServiceControlEvent>
}

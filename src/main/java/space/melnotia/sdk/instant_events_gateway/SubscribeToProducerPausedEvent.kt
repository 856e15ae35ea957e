package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.PeerProducerIdDTO

/**
 * Предназначен для обработки события на стороне конкретного пользователя
 * о постановке на паузу media stream others peer, producer.
 * */
internal object SubscribeToProducerPausedEvent {
    /**
     * Uses the same parser as SubscribeToProducerResumedEvent; only the subscribed event name
     * tells paused from resumed.
     */
    operator fun invoke(serverMessage: Any?): Result<PeerProducerIdDTO, InstantEventError> {
        return SocketIOResponseHandler.handleUpdatedPeerProducerActiveStatusEventResponse(serverMessage)
    }
}

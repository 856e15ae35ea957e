package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.PeerProducerIdDTO

/**
 * Предназначен для обработки события на стороне конкретного пользователя
 * о снятии с паузы media stream others peer, producer.
 * */
internal object SubscribeToProducerResumedEvent {
    /**
     * Uses the same parser as SubscribeToProducerPausedEvent; only the subscribed event name tells
     * resumed from paused.
     */
    operator fun invoke(serverMessage: Any?): Result<PeerProducerIdDTO, InstantEventError> {
        return SocketIOResponseHandler.handleUpdatedPeerProducerActiveStatusEventResponse(serverMessage)
    }
}

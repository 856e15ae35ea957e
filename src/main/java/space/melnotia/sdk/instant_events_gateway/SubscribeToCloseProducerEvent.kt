/*
 * Parses producer-close messages with the same handler used for new producers, so both produce a
 * ProducerDTO result.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.ProducerDTO

/**
 * Предназначен для обработки события закрытия производителя other peer.
 * */
internal object SubscribeToCloseProducerEvent {
    operator fun invoke(serverMessage: Any?): Result<ProducerDTO, InstantEventError> {
        return SocketIOResponseHandler.handlePeerProducerChangedEventResponse(serverMessage)
    }
}

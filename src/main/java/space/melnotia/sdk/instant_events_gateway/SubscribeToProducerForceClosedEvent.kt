package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.ForceClosedProducerDTO

/**
 * Предназначен для обработки события принудительное закрытие медиапотока, producer на стороне сервера.
 * */
internal object SubscribeToProducerForceClosedEvent {
    /**
     * Delegates parsing to SocketIOResponseHandler; the ForceClosedProducerDTO is produced only
     * when the server message parses successfully.
     */
    operator fun invoke(serverMessage: Any?): Result<ForceClosedProducerDTO, InstantEventError> {
        return SocketIOResponseHandler.handleProducerForceClosedEventResponse(serverMessage)
    }
}

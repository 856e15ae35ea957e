package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.ProducerDTO

/**
 * Предназначен для обработки события на стороне конкретного пользователя,
 * когда другой пользователь создаёт новый producer.
 * */
internal object SubscribeToNewPeerProducerEvent {
    /**
     * Shares its parser with SubscribeToCloseProducerEvent, so changing the message format affects
     * both events.
     */
    operator fun invoke(serverMessage: Any?): Result<ProducerDTO, InstantEventError> {
        return SocketIOResponseHandler.handlePeerProducerChangedEventResponse(serverMessage)
    }
}

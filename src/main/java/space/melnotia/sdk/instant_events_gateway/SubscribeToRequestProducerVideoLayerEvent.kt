/*
 * Parses requests for a producer's maximum spatial layer into a RequestProducerVideoLayerDTO; a
 * Failure stops the gateway from calling its action.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.video_layers.RequestProducerVideoLayerDTO

/**
 * Предназначен для обработки события запроса слоя видео производителя.
 * */
internal object SubscribeToRequestProducerVideoLayerEvent {
    operator fun invoke(serverMessage: Any?): Result<RequestProducerVideoLayerDTO, InstantEventError> {
        return SocketIOResponseHandler.handleRequestProducerVideoLayerEventResponse(serverMessage)
    }
}

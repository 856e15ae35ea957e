/*
 * Parses set-maximum-spatial-layer messages into a SetProducerVideoLayerDTO; on Failure the
 * gateway only logs the error and skips its action.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.video_layers.SetProducerVideoLayerDTO

/**
 * Предназначен для обработки события установки слоя видео производителя.
 * */
internal object SubscribeToSetProducerVideoLayerEvent {
    operator fun invoke(serverMessage: Any?): Result<SetProducerVideoLayerDTO, InstantEventError> {
        return SocketIOResponseHandler.handleSetProducerVideoLayerEventResponse(serverMessage)
    }
}

/*
 * Turns a raw consumer video-layer change message into a ChangeConsumerVideoLayerDTO result; the
 * gateway binds it to the consumer preferred-layers event name.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.video_layers.ChangeConsumerVideoLayerDTO

/**
 * Предназначен для обработки события изменения слоя видео потребителя.
 * */
internal object SubscribeToChangeConsumerVideoLayerEvent {
    operator fun invoke(serverMessage: Any?): Result<ChangeConsumerVideoLayerDTO, InstantEventError> {
        return SocketIOResponseHandler.handleChangeConsumerVideoLayerEventResponse(serverMessage)
    }
}

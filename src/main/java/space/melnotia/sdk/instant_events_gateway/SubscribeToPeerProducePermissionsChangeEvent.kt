package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.permission.PeerProducePermissionDTO

/**
 * Предназначен для обработки события об изменении разрешения на использование - отправку пользователю
 * указанного типа медиапотока - аудио или видео, на стороне конкретного пользователя.
 * */
internal object SubscribeToPeerProducePermissionsChangeEvent {
    /**
     * Per-peer permission change, as opposed to the group variant, which uses a separate parser
     * and DTO; failures return InstantEventError.
     */
    operator fun invoke(serverMessage: Any?): Result<PeerProducePermissionDTO, InstantEventError> {
        return SocketIOResponseHandler.handlePeerProducePermissionsChangeEventResponse(serverMessage)
    }
}

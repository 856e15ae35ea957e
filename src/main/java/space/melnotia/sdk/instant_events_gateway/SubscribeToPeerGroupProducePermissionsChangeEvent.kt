package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.permission.PeerGroupProducePermissionDTO

/**
 * Предназначен для обработки события об изменении разрешения на использование - отправку пользователям
 * указанного типа медиапотока - аудио или видео, на стороне конкретной группы пользователей.
 * */
internal object SubscribeToPeerGroupProducePermissionsChangeEvent {
    /**
     * Group-wide permission change, as opposed to SubscribeToPeerProducePermissionsChangeEvent,
     * which handles one peer; each has its own parser and DTO.
     */
    operator fun invoke(serverMessage: Any?): Result<PeerGroupProducePermissionDTO, InstantEventError> {
        return SocketIOResponseHandler.handlePeerGroupProducePermissionsChangeEventResponse(serverMessage)
    }
}

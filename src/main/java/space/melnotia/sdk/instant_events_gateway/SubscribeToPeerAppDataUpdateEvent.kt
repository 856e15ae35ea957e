package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.PeerAppData

/**
 * Предназначен для обработки события на стороне конкретного пользователя
 * об обновлении данных другого пользователя в канале связи.
 * */
internal object SubscribeToPeerAppDataUpdateEvent {
    /**
     * Delegates parsing to SocketIOResponseHandler; a message that cannot be parsed yields an
     * InstantEventError instead of PeerAppData.
     */
    operator fun invoke(serverMessage: Any?): Result<PeerAppData, InstantEventError> {
        return SocketIOResponseHandler.handlePeerAppDataUpdateEventResponse(serverMessage)
    }
}

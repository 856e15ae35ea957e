package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.PeerId

/**
 * Предназначен для обработки события на стороне конкретного пользователя,
 * когда из канала связи отключается другой пользователь.
 * */
internal object SubscribeToPeerDisconnectedEvent {
    /**
     * Delegates parsing to SocketIOResponseHandler; the result holds only the PeerId, or an
     * InstantEventError if parsing fails.
     */
    operator fun invoke(serverMessage: Any?): Result<PeerId, InstantEventError> {
        return SocketIOResponseHandler.handlePeerDisconnectedEventResponse(serverMessage)
    }
}

package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.Peer

/**
 * Предназначен для обработки события на стороне конкретного пользователя,
 * когда в канал связи подключается новый другой пользователь.
 * */
internal object SubscribeToJoinToChannelEvent {
    /**
     * Delegates parsing to SocketIOResponseHandler; the joined Peer reaches subscribers only when
     * the message parses successfully.
     */
    operator fun invoke(serverMessage: Any?): Result<Peer, InstantEventError> {
        return SocketIOResponseHandler.handleJoinToChannelEventResponse(serverMessage)
    }
}

/*
 * Hands "channel.event" payloads to SocketIOResponseHandler, which turns the raw message into a
 * CustomEvent result.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.CustomEvent

/**
 * Предназначен для обработки полученных/принятых custom событий.
 * */
internal object SubscribeToReceivedCustomEvent {
    operator fun invoke(serverMessage: Any?): Result<CustomEvent, InstantEventError> {
        return SocketIOResponseHandler.handleReceivedCustomEventResponse(serverMessage)
    }
}

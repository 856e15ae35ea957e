package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.ConsumerId

/**
 * Предназначен для обработки события на стороне конкретного пользователя
 * о снятии с паузы потребителя others peer медиапотока.
 * */
internal object SubscribeToConsumerResumeEvent {
    /**
     * Uses the same parser as SubscribeToConsumerPauseEvent; only the subscribed event name tells
     * resume from pause.
     */
    operator fun invoke(serverMessage: Any?): Result<ConsumerId, InstantEventError> {
        return SocketIOResponseHandler.handleUpdatedConsumerStatusResponse(serverMessage)
    }
}

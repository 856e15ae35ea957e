package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.ConsumerId

/**
 * Предназначен для обработки события на стороне конкретного пользователя
 * о постановке на паузу потребителя other peer медиапотока.
 * */
internal object SubscribeToConsumerPauseEvent {
    /**
     * Uses the same parser as SubscribeToConsumerResumeEvent; only the subscribed event name tells
     * pause from resume.
     */
    operator fun invoke(serverMessage: Any?): Result<ConsumerId, InstantEventError> {
        return SocketIOResponseHandler.handleUpdatedConsumerStatusResponse(serverMessage)
    }
}

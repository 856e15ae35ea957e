package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.Success

/**
 * Предназначен для обработки маркерного события получения подтверждения активности со стороны пользователя.
 * */
internal object SubscribeToActivityConfirmationAcquiredEvent {
    /**
     * Marker event with no payload to parse: the raw message is passed through unchanged and never
     * yields a Failure.
     */
    operator fun invoke(serverMessage: Any?): Result<Any?, InstantEventError> {
        return Success(serverMessage)
    }
}

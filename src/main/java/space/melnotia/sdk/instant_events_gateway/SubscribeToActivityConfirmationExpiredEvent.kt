package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.Success

/**
 * Предназначен для обработки маркерного события истечения таймаута на получения подтверждения активности со стороны пользователя.
 * */
internal object SubscribeToActivityConfirmationExpiredEvent {
    /**
     * Marker event: the raw message, even null, is returned as Success, so subscribers never see a
     * parsing error here.
     */
    operator fun invoke(serverMessage: Any?): Result<Any?, InstantEventError> {
        return Success(serverMessage)
    }
}

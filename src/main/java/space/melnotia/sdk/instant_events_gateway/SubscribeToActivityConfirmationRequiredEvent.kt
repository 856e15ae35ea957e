package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Result
import space.melnotia.sdk.entities.ActivityConfirmationData

/**
 * Предназначен для обработки события о необходимости подтверждения активности со стороны пользователя.
 * */
internal object SubscribeToActivityConfirmationRequiredEvent {
    /**
     * Parsing is delegated to SocketIOResponseHandler; a malformed message comes back as a Failure
     * carrying InstantEventError rather than an exception.
     */
    operator fun invoke(serverMessage: Any?): Result<ActivityConfirmationData, InstantEventError> {
        return SocketIOResponseHandler.handleActivityConfirmationRequiredEventResponse(serverMessage)
    }
}

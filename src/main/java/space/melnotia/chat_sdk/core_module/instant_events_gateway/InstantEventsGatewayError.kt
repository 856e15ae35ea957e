/*
 * Errors an instant events gateway can report; only the parse failure carries data, a descriptive
 * message.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway

sealed class InstantEventsGatewayError {
    object ConnectionAttemptFailed : InstantEventsGatewayError()
    object ConnectionFailed : InstantEventsGatewayError()

    class FailedToParseDataForEvent(
        val message: String
    ) : InstantEventsGatewayError()
}

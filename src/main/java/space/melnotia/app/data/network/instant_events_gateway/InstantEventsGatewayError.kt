/*
 * Lists gateway error cases as singletons, plus one case that carries a text message.
 */
package space.melnotia.app.data.network.instant_events_gateway

sealed class InstantEventsGatewayError {
    data object ConnectionAttemptFailed : InstantEventsGatewayError()
    data object ConnectionFailed : InstantEventsGatewayError()
    class FailedToParseDataForEvent(val message: String) : InstantEventsGatewayError()
}

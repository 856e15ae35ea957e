/*
 * Instant event carrying the ChannelConnectionError a connection failure was reported with.
 */
package space.melnotia.sdk.instant_events_gateway

data class ConnectionToChannelFailedEvent(val error: ChannelConnectionError) : InstantEvent()

/*
 * Instant event holding a ChannelDisconnectReason, the same type onDisconnected receives.
 */
package space.melnotia.sdk.instant_events_gateway

data class DisconnectedFromChannelEvent(val reason: ChannelDisconnectReason) : InstantEvent()

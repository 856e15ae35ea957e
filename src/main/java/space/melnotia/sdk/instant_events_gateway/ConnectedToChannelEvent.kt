/*
 * Payload-free singleton instant event; nothing distinguishes one occurrence from another.
 */
package space.melnotia.sdk.instant_events_gateway

object ConnectedToChannelEvent : InstantEvent()

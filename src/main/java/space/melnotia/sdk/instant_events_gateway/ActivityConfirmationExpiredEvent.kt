/*
 * Payload-free singleton instant event; one shared instance stands for every occurrence.
 */
package space.melnotia.sdk.instant_events_gateway

object ActivityConfirmationExpiredEvent : InstantEvent()

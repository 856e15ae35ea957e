/*
 * Singleton instant event with no payload, so every occurrence is identical.
 */
package space.melnotia.sdk.instant_events_gateway

object ActivityConfirmationAcquiredEvent : InstantEvent()

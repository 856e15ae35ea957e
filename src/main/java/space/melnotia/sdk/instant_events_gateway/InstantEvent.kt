/*
 * Sealed root of the instant events, so a when over them can be exhaustive.
 */
package space.melnotia.sdk.instant_events_gateway

sealed class InstantEvent

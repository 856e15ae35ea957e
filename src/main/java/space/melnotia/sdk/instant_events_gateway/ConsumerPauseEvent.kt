/*
 * Instant event holding the ConsumerId it targets; equal ids give equal events.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.ConsumerId

data class ConsumerPauseEvent(val consumerId: ConsumerId) : InstantEvent()

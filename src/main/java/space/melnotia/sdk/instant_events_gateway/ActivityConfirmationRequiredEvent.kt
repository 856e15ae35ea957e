/*
 * Instant event wrapping one ActivityConfirmationData value, compared by value as a data class.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.ActivityConfirmationData

data class ActivityConfirmationRequiredEvent(val data: ActivityConfirmationData) : InstantEvent()

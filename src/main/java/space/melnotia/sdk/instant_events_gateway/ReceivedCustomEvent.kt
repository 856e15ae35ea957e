/*
 * Wraps one CustomEvent payload as an InstantEvent with data-class equality.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.CustomEvent

data class ReceivedCustomEvent(val data: CustomEvent) : InstantEvent()

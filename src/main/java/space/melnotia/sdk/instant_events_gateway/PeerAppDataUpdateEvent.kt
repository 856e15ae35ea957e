/*
 * Event carrying updated app data that the server reports for a peer.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.PeerAppData

data class PeerAppDataUpdateEvent(val data: PeerAppData) : InstantEvent()

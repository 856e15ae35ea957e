/*
 * Event naming, by its id, a peer that the server reports as disconnected.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.PeerId

data class PeerDisconnectedEvent(val peerId: PeerId) : InstantEvent()

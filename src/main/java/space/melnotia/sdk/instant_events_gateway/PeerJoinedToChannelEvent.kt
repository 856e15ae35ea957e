/*
 * Event carrying the full Peer that joined the channel, not only its id.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.Peer

data class PeerJoinedToChannelEvent(val peer: Peer) : InstantEvent()

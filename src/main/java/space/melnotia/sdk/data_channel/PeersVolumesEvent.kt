package space.melnotia.sdk.data_channel

import space.melnotia.sdk.entities.PeerVolume

/**
 * Carries the peer volumes deserialized from a peers-volumes message.
 */
internal data class PeersVolumesEvent(val volumes: List<PeerVolume>) : DataChannelEvent()

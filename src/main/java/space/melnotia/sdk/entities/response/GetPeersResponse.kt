/*
 * Holds a nullable success flag plus one PeerDataResponse per peer.
 */
package space.melnotia.sdk.entities.response

data class GetPeersResponse(
    val isSuccess: Boolean?,
    val peerDataResponseList: List<PeerDataResponse>
)

/*
 * Holds a transport's ICE, DTLS and SCTP settings as nullable strings rather than parsed objects.
 */
package space.melnotia.sdk.entities

data class TransportParameters(
    val id: String?,
    val iceParameters: String?,
    val iceCandidates: String?,
    val dtlsParameters: String?,
    val sctpParameters: String?,
    val iceServersDescription: String?,
    val iceTransportPolicy: String?
)

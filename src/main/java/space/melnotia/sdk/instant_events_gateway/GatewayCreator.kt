/*
 * Factory that returns the InstantEventsGateway interface backed by SocketIOInstantEventsGateway,
 * passing endpoint, possibly-null token and peer id, and credentials through unchanged.
 */
package space.melnotia.sdk.instant_events_gateway

import java.net.URL

import space.melnotia.sdk.engine.AppCredentials
import space.melnotia.sdk.entities.PeerId

internal object GatewayCreator {
    fun createSocketIOInstantEventsGateway(
        channelIdEndpoint: URL,
        signalingToken: String?,
        peerId: PeerId?,
        appCredentials: AppCredentials
    ): InstantEventsGateway {
        return SocketIOInstantEventsGateway(channelIdEndpoint, signalingToken, peerId, appCredentials)
    }
}

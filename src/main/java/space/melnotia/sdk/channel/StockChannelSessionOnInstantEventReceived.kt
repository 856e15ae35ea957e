/*
 * Routes each instant event a channel session receives to the session handler for that event type,
 * passing the event's payload fields as arguments. Events with no payload, such as connecting to
 * the channel and activity confirmation expiry or acquisition, call their handler with no
 * arguments. The function suspends until the chosen handler returns, so a caller that awaits it
 * handles events one at a time.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.instant_events_gateway.ActivityConfirmationAcquiredEvent
import space.melnotia.sdk.instant_events_gateway.ActivityConfirmationExpiredEvent
import space.melnotia.sdk.instant_events_gateway.ActivityConfirmationRequiredEvent
import space.melnotia.sdk.instant_events_gateway.ChangeConsumerVideoLayerEvent
import space.melnotia.sdk.instant_events_gateway.ConnectedToChannelEvent
import space.melnotia.sdk.instant_events_gateway.ConnectionToChannelFailedEvent
import space.melnotia.sdk.instant_events_gateway.ConsumerPauseEvent
import space.melnotia.sdk.instant_events_gateway.ConsumerResumeEvent
import space.melnotia.sdk.instant_events_gateway.DisconnectedFromChannelEvent
import space.melnotia.sdk.instant_events_gateway.InstantEvent
import space.melnotia.sdk.instant_events_gateway.LocalProducerForceClosedEvent
import space.melnotia.sdk.instant_events_gateway.PeerAppDataUpdateEvent
import space.melnotia.sdk.instant_events_gateway.PeerDisconnectedEvent
import space.melnotia.sdk.instant_events_gateway.PeerGroupProducePermissionsChangedEvent
import space.melnotia.sdk.instant_events_gateway.PeerJoinedToChannelEvent
import space.melnotia.sdk.instant_events_gateway.PeerProducePermissionsChangedEvent
import space.melnotia.sdk.instant_events_gateway.PeerProducerAddedEvent
import space.melnotia.sdk.instant_events_gateway.PeerProducerClosedEvent
import space.melnotia.sdk.instant_events_gateway.PeerProducerPausedEvent
import space.melnotia.sdk.instant_events_gateway.PeerProducerResumedEvent
import space.melnotia.sdk.instant_events_gateway.ReceivedCustomEvent
import space.melnotia.sdk.instant_events_gateway.RequestProducerVideoLayerEvent
import space.melnotia.sdk.instant_events_gateway.SetProducerVideoLayerEvent

/**
 * Runs as an extension on StockChannelSession, so every handler it calls is a member or extension
 * of that session and works on its state. At most one branch runs per event, and an event type
 * that no branch matches does nothing, because the when is used as a statement.
 */
internal suspend fun StockChannelSession.onInstantEventReceived(event: InstantEvent) {
    // The peer producer events are not uniform: resumed and paused pass the peer and producer IDs
    // separately, while added, closed and local force-closed pass a single producerData object.
    when (event) {
        is ConnectedToChannelEvent -> onChannelConnected()
        is ConnectionToChannelFailedEvent -> onConnectionToChannelFailed(event.error)
        is DisconnectedFromChannelEvent -> onChannelDisconnected(event.reason)
        is PeerJoinedToChannelEvent -> onPeerConnectedToChannel(event.peer)
        is PeerDisconnectedEvent -> onPeerDisconnectedFromChannel(event.peerId)
        is PeerAppDataUpdateEvent -> onPeerAppDataUpdated(event.data)
        is ReceivedCustomEvent -> onCustomEventReceived(event.data)
        is PeerProducerAddedEvent -> onPeerProducerAdded(event.producerData)
        is PeerProducerResumedEvent -> onPeerProducerResumed(event.peerId, event.producerId)
        is PeerProducerPausedEvent -> onPeerProducerPaused(event.peerId, event.producerId)
        is PeerProducerClosedEvent -> onPeerProducerClosed(event.producerData)
        is LocalProducerForceClosedEvent -> onLocalProducerForceClosed(event.producerData)
        is RequestProducerVideoLayerEvent -> onProducerVideoLayerRequested(event.data)
        is SetProducerVideoLayerEvent -> onProducerVideoLayerHasBeenSet(event.data)
        is PeerProducePermissionsChangedEvent -> onPeerProducePermissionsChanged(event.peerId, event.permissions)
        is PeerGroupProducePermissionsChangedEvent -> {
            // This branch forwards three fields in order: the groups, the permissions and the
            // changed permissions. It is the only handler here that takes three arguments.
            onPeerGroupProducePermissionsChanged(
                event.groups,
                event.permissions,
                event.changedPermissions
            )
        }

        is ConsumerResumeEvent -> onConsumerResumedRemotely(event.consumerId)
        is ConsumerPauseEvent -> onConsumerPausedRemotely(event.consumerId)
        is ChangeConsumerVideoLayerEvent -> onConsumerVideoLayerChanged(event.data)
        is ActivityConfirmationRequiredEvent -> onActivityConfirmationRequired(event.data)
        is ActivityConfirmationExpiredEvent -> onActivityConfirmationExpired()
        is ActivityConfirmationAcquiredEvent -> onActivityConfirmationAcquired()
    }
}

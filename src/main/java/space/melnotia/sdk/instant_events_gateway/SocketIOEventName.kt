/*
 * Holds the string event names used on the socket, grouped by a domain prefix such as channel,
 * transport, producer or consumer. They are compile-time constants, so callers use them as plain
 * strings.
 */
package space.melnotia.sdk.instant_events_gateway

object SocketIOEventName {
    const val JOIN_TO_CHANNEL = "channel.join"
    const val GET_PEERS_FROM_CHANNEL = "channel.getPeers"
    const val PING = "peer.ping"

    // Producer
    const val CREATE_TRANSPORT = "transport.create"
    const val GET_ICE_PARAMETERS = "transport.getIceParameters"
    const val CONNECT_TRANSPORT = "transport.connect"
    const val GET_RTP_CAPABILITIES_FROM_ROUTER = "router.getRtpCapabilities"
    const val PRODUCE_TRANSPORT = "transport.produce"
    const val CLOSE_PRODUCER = "producer.close"
    const val PEER_PRODUCE_PERMISSIONS_CHANGE = "peer.changeProducePermissions"
    const val PEER_GROUP_PRODUCE_PERMISSIONS_CHANGE = "channel.changeProducePermissions"
    /**
     * PRODUCER_PAUSED and PRODUCER_RESUMED are past tense, unlike PAUSE_PRODUCER and
     * RESUME_PRODUCER below, and the two pairs are distinct strings.
     */
    const val PRODUCER_PAUSED = "producer.paused"
    const val PRODUCER_RESUMED = "producer.resumed"
    const val UPDATE_PEER_APP_DATA = "peer.updateAppData"
    const val PAUSE_PRODUCER = "producer.pause"
    const val RESUME_PRODUCER = "producer.resume"
    /**
     * The constant names say video layer while the strings say max spatial layer, so match the
     * string values exactly as written.
     */
    const val SET_PRODUCER_VIDEO_LAYER = "producer.setMaxSpatialLayer"
    const val REQUEST_PRODUCER_VIDEO_LAYER = "producer.requestMaxSpatialLayer"

    // Consumer
    const val CREATE_CONSUMER = "consumer.create"
    const val CREATE_DATA_CONSUMER = "dataConsumer.create"
    const val CLOSE_CONSUMER = "consumer.close"
    const val PAUSE_CONSUMER = "consumer.pause"
    const val RESUME_CONSUMER = "consumer.resume"
    const val CHANGE_CONSUMER_VIDEO_LAYER = "consumer.changeConsumerPreferredLayers"
    /**
     * These three are listed under consumer but carry the peer and producer prefixes.
     */
    const val PEER_DISCONNECTED = "peer.disconnected"
    const val NEW_PEER_PRODUCER = "peer.newProducer"
    const val PRODUCER_FORCE_CLOSED = "producer.forceClosed"

    const val GET_AUDIO_OBSERVER_PRODUCER = "channel.getAudioObserverProducer"
    /**
     * All three share the channel.activityConfirmation prefix and differ only in their suffix.
     */
    const val ACTIVITY_CONFIRMATION_REQUIRED = "channel.activityConfirmationRequired"
    const val ACTIVITY_CONFIRMATION_EXPIRED = "channel.activityConfirmationExpired"
    const val ACTIVITY_CONFIRMATION_ACQUIRED = "channel.activityConfirmationAcquired"
    const val CONFIRM_ACTIVITY = "channel.confirmActivity"

    const val CHANNEL_EVENT = "channel.event"
}

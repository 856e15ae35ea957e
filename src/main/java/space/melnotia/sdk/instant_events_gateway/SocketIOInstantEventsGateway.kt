/*
 * Bridges the SDK's InstantEventsGateway interface to a Socket.IO connection held by a
 * SocketIOManager. Each outgoing call builds one SocketIOEvent, sends it through sendEventSuspend
 * or the non-suspending sendEvent, which log request and reply, and hands the raw reply to a
 * matching SocketIOResponseHandler parser that produces a Result. Incoming traffic runs the other
 * way: connect() opens the socket and then registers one listener per server event name; each
 * listener parses the payload with a SubscribeTo… object and, on success, wraps it in a gateway
 * event for the delegate. Connection-state changes reach the same delegate through a
 * ChannelConnectionCallback given to the manager at construction.
 */
package space.melnotia.sdk.instant_events_gateway

import java.net.URL

import org.json.JSONObject

import space.melnotia.sdk.Failure
import space.melnotia.sdk.Result
import space.melnotia.sdk.Success
import space.melnotia.sdk.channel.ChannelId
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug
import space.melnotia.sdk.engine.AppCredentials
import space.melnotia.sdk.entities.ActivityConfirmationData
import space.melnotia.sdk.entities.ConsumerCreationParameters
import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.CustomEvent
import space.melnotia.sdk.entities.DataConsumerCreationParameters
import space.melnotia.sdk.entities.DataProducerId
import space.melnotia.sdk.entities.ForceClosedProducerDTO
import space.melnotia.sdk.entities.MediaKind
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.PeerAppData
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.PeerProducerIdDTO
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.entities.Role
import space.melnotia.sdk.entities.TransportParameters
import space.melnotia.sdk.entities.permission.PeerGroupProducePermissionDTO
import space.melnotia.sdk.entities.permission.PeerProducePermissionDTO
import space.melnotia.sdk.entities.video_layers.ChangeConsumerVideoLayerDTO
import space.melnotia.sdk.entities.video_layers.RequestProducerVideoLayerDTO
import space.melnotia.sdk.entities.video_layers.SetProducerVideoLayerDTO
import space.melnotia.sdk.instant_events_gateway.events.ChangeConsumerVideoLayerSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.CloseConsumerSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.CloseProducerSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.ConfirmActivitySocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.ConnectTransportSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.CreateConsumerSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.CreateDataConsumerSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.CreateTransportSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.GetAudioObserverProducerSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.GetIceParametersSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.GetPeersFromChannelSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.GetRtpCapabilitiesFromRouterSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.JoinToChannelSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.PauseConsumerSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.PauseProducerSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.PingSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.ProduceTransportSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.RequestProducerVideoLayerSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.ResumeConsumerSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.ResumeProducerSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.SetProducerVideoLayerSocketIOEvent
import space.melnotia.sdk.instant_events_gateway.events.UpdatePeerAppDataSocketIOEvent

/**
 * Renders an outgoing event's name and arguments as one string for the request log line written
 * before each emit.
 */
private fun SocketIOEvent.getDescriptionForDebug(): String {
    return "SocketIOEvent[name:${this.name}, args:${this.args}]"
}

/**
 * endpoint, signalingToken and peerId go only to the SocketIOManager; appCredentials is kept for
 * the join and data-consumer requests, while getPeers takes its credentials as a parameter
 * instead.
 */
internal class SocketIOInstantEventsGateway(
    endpoint: URL,
    signalingToken: String?,
    peerId: PeerId?,
    private val appCredentials: AppCredentials,
) : InstantEventsGateway {
    private companion object {
        private const val TAG = "SocketIOInstantEventsGateway"

        /**
         * Used only by pingWhileConnected; pingOnce passes no timeout, so the manager's own
         * default applies there.
         */
        private const val PING_TIMEOUT_IN_MILLIS = 1500L
    }

    /**
     * Every incoming event and connection-state change is passed through delegate?., so while this
     * is null the events are dropped, not queued; because it is read at dispatch time, a delegate
     * set after connect still receives later events.
     */
    override var delegate: InstantEventsGatewayDelegate? = null

    /**
     * channelConnectionCallback is declared further down but is a getter, not a stored value, so
     * reading it here during construction still yields a working object; turned into an
     * initialized property below this line, it would not yet be set when the manager is built.
     */
    private val socketManager = SocketIOManager(endpoint, signalingToken, peerId, channelConnectionCallback)

    /**
     * Read from the manager on every access, so each event built below carries the current value,
     * which can be null.
     */
    override val myPeerId: PeerId?
        get() = socketManager.myPeerId

    override val isConnected: Boolean
        get() = socketManager.isConnected

    /**
     * Sends one ping with no explicit timeout and no retry; the reply is judged only by the
     * generic status parser.
     */
    override suspend fun pingOnce(): Result<Unit, InstantEventError> {
        val event = PingSocketIOEvent()
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleStatusResponse(responseData)
    }

    /**
     * Retries until the ping either succeeds or fails for a reason other than timing out, for as
     * long as the socket reports connected. With 1500 ms per attempt, three timeouts followed by a
     * reply mean four ping events sent and the success returned. A success received after the
     * socket has dropped falls through to the last return unchanged, and a timeout while
     * disconnected ends the loop with that Failure.
     */
    override suspend fun pingWhileConnected(): Result<Unit, InstantEventError> {
        val event = PingSocketIOEvent()
        val responseData = sendEventSuspend(event, PING_TIMEOUT_IN_MILLIS)
        val response = SocketIOResponseHandler.handleStatusResponse(responseData)

        if (response is Success && isConnected) {
            return response
        }

        if (response is Failure && response.error is InstantEventError.Timeout && isConnected) {
            // Each consecutive timeout adds one more nested call; isConnected is checked again on
            // every attempt, so a disconnect stops the retries.
            return pingWhileConnected()
        }

        return response
    }

    /**
     * The socket is connected before listeners are registered, and each call registers every
     * listener again through subscribeToEvents.
     */
    override fun connect() {
        LDSDKLogger.logDebug(tag = TAG, message = "Connecting to gateway")
        socketManager.connect()
        subscribeToEvents()
    }

    /**
     * Only closes the socket; listeners registered by connect are not removed here, and the
     * resulting state change reaches the delegate through the connection callback.
     */
    override suspend fun disconnect() {
        LDSDKLogger.logDebug(tag = TAG, message = "Disconnecting from gateway")
        socketManager.disconnect()
    }

    /**
     * participantId and appData may be null and are passed into the event as given; the
     * credentials come from the constructor, not from the caller.
     */
    override suspend fun joinChannel(
        channelId: ChannelId,
        participantId: String?,
        role: Role,
        appData: JSONObject?,
    ): Result<Unit, InstantEventError> {
        val event =
            JoinToChannelSocketIOEvent(
                channelId = channelId,
                participantId = participantId,
                role = role,
                appCredentials = appCredentials,
                appData = appData,
            )
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleStatusResponse(responseData)
    }

    /**
     * This and the request methods below share one shape: build an event, send it, and return
     * whatever Result the matching parser makes of the raw reply.
     */
    override suspend fun getRtpCapabilities(): Result<JSONObject, InstantEventError> {
        val event = GetRtpCapabilitiesFromRouterSocketIOEvent()
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleGetRtpCapabilitiesResponse(responseData)
    }

    override suspend fun getIceParameters(transportId: String): Result<JSONObject, InstantEventError> {
        val event = GetIceParametersSocketIOEvent(transportId)
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleGetIceParametersResponse(responseData)
    }

    override suspend fun createTransport(): Result<TransportParameters, InstantEventError> {
        val event = CreateTransportSocketIOEvent()
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleCreateTransportResponse(responseData)
    }

    /**
     * Unlike most calls here, this one and produceContent are not suspend functions: they use
     * sendEvent, which gets the reply as the return value of the manager's emit, so they can be
     * called outside a coroutine.
     */
    override fun connectTransport(
        transportId: String,
        dtlsParameters: String,
    ): Result<Unit, InstantEventError> {
        val event =
            ConnectTransportSocketIOEvent(
                transportId = transportId,
                dtlsParameters = dtlsParameters,
            )
        val responseData = sendEvent(event)
        return SocketIOResponseHandler.handleStatusResponse(responseData)
    }

    override suspend fun getAudioObserverProducerId(): Result<DataProducerId, InstantEventError> {
        val event = GetAudioObserverProducerSocketIOEvent()
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleGetAudioObserverProducerResponse(responseData)
    }

    /**
     * The reply is parsed into the new producer's id; rtpParameters and appData are sent as the
     * caller built them.
     */
    override fun produceContent(
        transportId: String,
        kind: MediaKind,
        rtpParameters: JSONObject,
        appData: JSONObject,
    ): Result<ProducerId, InstantEventError> {
        val event =
            ProduceTransportSocketIOEvent(
                transportId = transportId,
                kind = kind,
                rtpParameters = rtpParameters,
                appData = appData,
            )
        val responseData = sendEvent(event)
        return SocketIOResponseHandler.handleCreateProducerResponse(responseData)
    }

    /**
     * The producer resume, pause and close events all carry myPeerId as read at call time, which
     * may be null if the manager has none yet.
     */
    override suspend fun resumeProducer(producerId: ProducerId): Result<Unit, InstantEventError> {
        val event =
            ResumeProducerSocketIOEvent(
                producerId = producerId,
                myPeerId = myPeerId,
            )
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleStatusResponse(responseData)
    }

    override suspend fun pauseProducer(producerId: ProducerId): Result<Unit, InstantEventError> {
        val event =
            PauseProducerSocketIOEvent(
                producerId = producerId,
                myPeerId = myPeerId,
            )
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleStatusResponse(responseData)
    }

    override suspend fun stopProducer(producerId: ProducerId): Result<Unit, InstantEventError> {
        val event =
            CloseProducerSocketIOEvent(
                producerId = producerId,
                myPeerId = myPeerId,
            )
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleStatusResponse(responseData)
    }

    /**
     * Both video-layer calls take a producer id and a layer index but send different events and
     * are parsed only for status.
     */
    override suspend fun requestProducerVideoLayer(
        producerId: ProducerId,
        layerIndex: Int,
    ): Result<Unit, InstantEventError> {
        val event =
            RequestProducerVideoLayerSocketIOEvent(
                producerId = producerId,
                layerIndex = layerIndex,
            )
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleStatusResponse(responseData)
    }

    override suspend fun setProducerVideoLayer(
        producerId: ProducerId,
        layerIndex: Int,
    ): Result<Unit, InstantEventError> {
        val event =
            SetProducerVideoLayerSocketIOEvent(
                producerId = producerId,
                layerIndex = layerIndex,
            )
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleStatusResponse(responseData)
    }

    /**
     * Carries the stored credentials, the channel and the current peer id along with the transport
     * and data producer ids.
     */
    override suspend fun createDataConsumer(
        transportId: String,
        producerId: DataProducerId,
        channelId: ChannelId,
    ): Result<DataConsumerCreationParameters, InstantEventError> {
        val event =
            CreateDataConsumerSocketIOEvent(
                transportId = transportId,
                producerId = producerId,
                appCredentials = appCredentials,
                channelId = channelId,
                myPeerId = myPeerId,
            )
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleCreateDataConsumerResponse(responseData)
    }

    /**
     * rtpCapabilities is supplied by the caller and sent unchanged with the producer description
     * and the current peer id.
     */
    override suspend fun createConsumer(
        transportId: String,
        producerData: ProducerDTO,
        rtpCapabilities: JSONObject,
    ): Result<ConsumerCreationParameters, InstantEventError> {
        val event =
            CreateConsumerSocketIOEvent(
                transportId = transportId,
                producerDTO = producerData,
                rtpCapabilities = rtpCapabilities,
                myPeerId = myPeerId,
            )
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleCreateConsumerResponse(responseData)
    }

    /**
     * Consumer resume and pause send only the consumer id, whereas closeConsumer also adds
     * myPeerId.
     */
    override suspend fun resumeConsumer(consumerId: ConsumerId): Result<Unit, InstantEventError> {
        val event = ResumeConsumerSocketIOEvent(consumerId = consumerId)
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleStatusResponse(responseData)
    }

    override suspend fun pauseConsumer(consumerId: ConsumerId): Result<Unit, InstantEventError> {
        val event = PauseConsumerSocketIOEvent(consumerId = consumerId)
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleStatusResponse(responseData)
    }

    override suspend fun closeConsumer(consumerId: ConsumerId): Result<Unit, InstantEventError> {
        val event =
            CloseConsumerSocketIOEvent(
                consumerId = consumerId,
                myPeerId = myPeerId,
            )
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleStatusResponse(responseData)
    }

    override suspend fun changeConsumerVideoLayer(
        consumerId: ConsumerId,
        layerIndex: Int,
    ): Result<Unit, InstantEventError> {
        val event =
            ChangeConsumerVideoLayerSocketIOEvent(
                consumerId = consumerId,
                layerIndex = layerIndex,
            )
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleStatusResponse(responseData)
    }

    /**
     * The appCredentials parameter shadows the stored property, so this request uses the caller's
     * credentials, not the constructor's.
     */
    override suspend fun getPeers(
        channelId: ChannelId,
        appCredentials: AppCredentials,
    ): Result<Map<Peer, List<ProducerDTO>>, InstantEventError> {
        val event =
            GetPeersFromChannelSocketIOEvent(
                channelId = channelId,
                appCredentials = appCredentials,
            )
        val responseData = sendEventSuspend(event)

        // associate keeps the last entry for a repeated peer: entries A to [p1] then A to [p2]
        // give a map of A to [p2]; an empty list gives an empty map, and a Failure is passed on as
        // is.
        return when (val peersData = SocketIOResponseHandler.handleGetPeersResponse(responseData)) {
            is Success -> Success(peersData.value.associate { it.peer to it.producerInfoList })
            is Failure -> peersData
        }
    }

    override suspend fun updateMyPeerAppData(appData: JSONObject?): Result<Unit, InstantEventError> {
        // Sends the peer id as currently known, possibly null, with appData that may also be null.
        val event = UpdatePeerAppDataSocketIOEvent(peerId = myPeerId, appData = appData)
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleStatusResponse(responseData)
    }

    override suspend fun confirmActivity(): Result<Unit, InstantEventError> {
        val event = ConfirmActivitySocketIOEvent()
        val responseData = sendEventSuspend(event)
        return SocketIOResponseHandler.handleStatusResponse(responseData)
    }

    // region Custom invoke delegate functions
    private fun onPeerJoinedToChannel(peer: Peer) {
        // Each helper in this region wraps one parsed payload in its gateway event and hands it to
        // the delegate; with no delegate set, the event is lost.
        val event = PeerJoinedToChannelEvent(peer)
        delegate?.onEventReceived(event)
    }

    private fun onPeerDisconnected(peerId: PeerId) {
        val event = PeerDisconnectedEvent(peerId)
        delegate?.onEventReceived(event)
    }

    private fun onPeerAppDataUpdateEventReceived(peerAppData: PeerAppData) {
        val event = PeerAppDataUpdateEvent(peerAppData)
        delegate?.onEventReceived(event)
    }

    private fun onCustomEventReceived(customEvent: CustomEvent) {
        val event = ReceivedCustomEvent(customEvent)
        delegate?.onEventReceived(event)
    }

    private fun onPeerProducerReceived(producerData: ProducerDTO) {
        val event = PeerProducerAddedEvent(producerData)
        delegate?.onEventReceived(event)
    }

    private fun onPeerProducerResumed(
        peerId: PeerId,
        producerId: ProducerId,
    ) {
        val event =
            PeerProducerResumedEvent(
                peerId = peerId,
                producerId = producerId,
            )
        delegate?.onEventReceived(event)
    }

    private fun onPeerProducerPaused(
        peerId: PeerId,
        producerId: ProducerId,
    ) {
        val event =
            PeerProducerPausedEvent(
                peerId = peerId,
                producerId = producerId,
            )
        delegate?.onEventReceived(event)
    }

    private fun onPeerProducerClosed(producerData: ProducerDTO) {
        val event = PeerProducerClosedEvent(producerData)
        delegate?.onEventReceived(event)
    }

    private fun onPeerProducerForceClosed(producerData: ForceClosedProducerDTO) {
        // A force-closed producer is reported to the delegate as LocalProducerForceClosedEvent,
        // not as a peer producer event.
        val event = LocalProducerForceClosedEvent(producerData)
        delegate?.onEventReceived(event)
    }

    private fun onRequestProducerVideoLayerEventReceived(data: RequestProducerVideoLayerDTO) {
        val event = RequestProducerVideoLayerEvent(data)
        delegate?.onEventReceived(event)
    }

    private fun onSetProducerVideoLayerEventReceived(data: SetProducerVideoLayerDTO) {
        val event = SetProducerVideoLayerEvent(data)
        delegate?.onEventReceived(event)
    }

    private fun onPeerProducePermissionsChangeEventReceived(data: PeerProducePermissionDTO) {
        // The DTO is unpacked into the event's peerId and permissions fields.
        val event =
            PeerProducePermissionsChangedEvent(
                peerId = data.peerId,
                permissions = data.permissions,
            )
        delegate?.onEventReceived(event)
    }

    private fun onPeerGroupProducePermissionsChangeEventReceived(data: PeerGroupProducePermissionDTO) {
        // Groups, the full permission set and the changed permissions are copied field by field
        // into the event.
        val event =
            PeerGroupProducePermissionsChangedEvent(
                groups = data.groups,
                permissions = data.permissions,
                changedPermissions = data.changedPermissions,
            )

        delegate?.onEventReceived(event)
    }

    private fun onConsumerResumeEventReceived(consumerId: ConsumerId) {
        val event = ConsumerResumeEvent(consumerId)
        delegate?.onEventReceived(event)
    }

    private fun onConsumerPauseEventReceived(consumerId: ConsumerId) {
        val event = ConsumerPauseEvent(consumerId)
        delegate?.onEventReceived(event)
    }

    private fun onChangeConsumerVideoLayerEventReceived(data: ChangeConsumerVideoLayerDTO) {
        val event = ChangeConsumerVideoLayerEvent(data)
        delegate?.onEventReceived(event)
    }

    private fun onActivityConfirmationRequiredEventReceived(data: ActivityConfirmationData) {
        val event = ActivityConfirmationRequiredEvent(data)
        delegate?.onEventReceived(event)
    }

    private fun onActivityConfirmationExpiredEventReceived() {
        // The expired and acquired events are singleton objects: whatever payload arrived is
        // discarded at this point.
        delegate?.onEventReceived(ActivityConfirmationExpiredEvent)
    }

    private fun onActivityConfirmationAcquiredEventReceived() {
        delegate?.onEventReceived(ActivityConfirmationAcquiredEvent)
    }
    // endregion

    private val channelConnectionCallback: ChannelConnectionCallback
        get() =
            object : ChannelConnectionCallback {
                // The getter builds a new callback object on each read; the manager keeps the one
                // made at construction, and each callback reads delegate when it fires.
                override fun onConnected() {
                    delegate?.onEventReceived(ConnectedToChannelEvent)
                }

                override fun onConnectionFailed(error: ChannelConnectionError) {
                    delegate?.onEventReceived(ConnectionToChannelFailedEvent(error))
                }

                override fun onDisconnected(reason: ChannelDisconnectReason) {
                    delegate?.onEventReceived(DisconnectedFromChannelEvent(reason))
                }
            }

    // region Socket Events Subscription
    private fun subscribeToEvents() {
        // Registers 19 listeners, each tying one server event name to a parser and to the helper
        // that forwards the result to the delegate.
        subscribeToJoinToChannelEvent { peer -> onPeerJoinedToChannel(peer) }

        subscribeToPeerDisconnectedEvent { peerId -> onPeerDisconnected(peerId) }

        subscribeToPeerAppDataUpdateEvent { peerAppDataUpdateEvent ->
            onPeerAppDataUpdateEventReceived(
                peerAppDataUpdateEvent,
            )
        }

        subscribeToReceivedCustomEvent { customEvent -> onCustomEventReceived(customEvent) }

        subscribeToNewPeerProducerEvent { producerData -> onPeerProducerReceived(producerData) }

        // The resumed and paused DTOs are split into peerId and producerId before building the
        // event.
        subscribeToProducerResumedEvent { data ->
            onPeerProducerResumed(
                peerId = data.peerId,
                producerId = data.producerId,
            )
        }

        subscribeToProducerPausedEvent { data ->
            onPeerProducerPaused(
                peerId = data.peerId,
                producerId = data.producerId,
            )
        }

        subscribeToCloseProducerEvent { producerData -> onPeerProducerClosed(producerData) }

        subscribeToProducerForceClosedEvent { producerData -> onPeerProducerForceClosed(producerData) }

        subscribeToRequestProducerVideoLayerEvent { data -> onRequestProducerVideoLayerEventReceived(data) }

        subscribeToSetProducerVideoLayerEvent { data -> onSetProducerVideoLayerEventReceived(data) }

        subscribeToPeerProducePermissionsChangeEvent { data ->
            onPeerProducePermissionsChangeEventReceived(
                data,
            )
        }

        subscribeToPeerGroupProducePermissionsChangeEvent { data ->
            onPeerGroupProducePermissionsChangeEventReceived(
                data,
            )
        }

        subscribeToConsumerResumeEvent { consumerId -> onConsumerResumeEventReceived(consumerId) }

        subscribeToConsumerPauseEvent { consumerId -> onConsumerPauseEventReceived(consumerId) }

        subscribeToChangeConsumerVideoLayerEvent { data -> onChangeConsumerVideoLayerEventReceived(data) }

        subscribeToActivityConfirmationRequiredEvent { activityConfirmationData ->
            onActivityConfirmationRequiredEventReceived(
                activityConfirmationData,
            )
        }

        // The parsers for these two events always succeed, so every arriving message fires the
        // handler regardless of its payload.
        subscribeToActivityConfirmationExpiredEvent { onActivityConfirmationExpiredEventReceived() }

        subscribeToActivityConfirmationAcquiredEvent { onActivityConfirmationAcquiredEventReceived() }
    }

    /**
     * Each function in this region fixes a server event name and the parser object for it, then
     * defers to the generic subscribeToEvent.
     */
    private fun subscribeToJoinToChannelEvent(actionAfterEvent: (Peer) -> Unit) =
        subscribeToEvent(
            "channel.join",
            actionAfterEvent,
            SubscribeToJoinToChannelEvent::invoke,
        )

    private fun subscribeToPeerDisconnectedEvent(actionAfterEvent: (PeerId) -> Unit) =
        subscribeToEvent(
            "peer.disconnected",
            actionAfterEvent,
            SubscribeToPeerDisconnectedEvent::invoke,
        )

    private fun subscribeToPeerAppDataUpdateEvent(actionAfterEvent: (PeerAppData) -> Unit) =
        subscribeToEvent(
            "peer.updateAppData",
            actionAfterEvent,
            SubscribeToPeerAppDataUpdateEvent::invoke,
        )

    private fun subscribeToReceivedCustomEvent(actionAfterEvent: (CustomEvent) -> Unit) =
        subscribeToEvent(
            "channel.event",
            actionAfterEvent,
            SubscribeToReceivedCustomEvent::invoke,
        )

    /**
     * New-producer and close-producer messages share the same parser; only the event name decides
     * which delegate event is raised.
     */
    private fun subscribeToNewPeerProducerEvent(actionAfterEvent: (ProducerDTO) -> Unit) =
        subscribeToEvent(
            "peer.newProducer",
            actionAfterEvent,
            SubscribeToNewPeerProducerEvent::invoke,
        )

    /**
     * Resumed and paused producer messages are parsed by the same handler into a
     * PeerProducerIdDTO.
     */
    private fun subscribeToProducerResumedEvent(actionAfterEvent: (PeerProducerIdDTO) -> Unit) =
        subscribeToEvent(
            "producer.resumed",
            actionAfterEvent,
            SubscribeToProducerResumedEvent::invoke,
        )

    private fun subscribeToProducerPausedEvent(actionAfterEvent: (PeerProducerIdDTO) -> Unit) =
        subscribeToEvent(
            "producer.paused",
            actionAfterEvent,
            SubscribeToProducerPausedEvent::invoke,
        )

    private fun subscribeToCloseProducerEvent(actionAfterEvent: (ProducerDTO) -> Unit) =
        subscribeToEvent(
            "producer.close",
            actionAfterEvent,
            SubscribeToCloseProducerEvent::invoke,
        )

    private fun subscribeToProducerForceClosedEvent(actionAfterEvent: (ForceClosedProducerDTO) -> Unit) =
        subscribeToEvent(
            "producer.forceClosed",
            actionAfterEvent,
            SubscribeToProducerForceClosedEvent::invoke,
        )

    /**
     * The request and set video-layer listeners are bound to the server's max spatial layer event
     * names, not to names matching these methods.
     */
    private fun subscribeToRequestProducerVideoLayerEvent(actionAfterEvent: (RequestProducerVideoLayerDTO) -> Unit) =
        subscribeToEvent(
            "producer.requestMaxSpatialLayer",
            actionAfterEvent,
            SubscribeToRequestProducerVideoLayerEvent::invoke,
        )

    private fun subscribeToSetProducerVideoLayerEvent(actionAfterEvent: (SetProducerVideoLayerDTO) -> Unit) =
        subscribeToEvent(
            "producer.setMaxSpatialLayer",
            actionAfterEvent,
            SubscribeToSetProducerVideoLayerEvent::invoke,
        )

    private fun subscribeToPeerProducePermissionsChangeEvent(actionAfterEvent: (PeerProducePermissionDTO) -> Unit) =
        subscribeToEvent(
            "peer.changeProducePermissions",
            actionAfterEvent,
            SubscribeToPeerProducePermissionsChangeEvent::invoke,
        )

    private fun subscribeToPeerGroupProducePermissionsChangeEvent(
        actionAfterEvent: (PeerGroupProducePermissionDTO) -> Unit,
    ) = subscribeToEvent(
        "channel.changeProducePermissions",
        actionAfterEvent,
        SubscribeToPeerGroupProducePermissionsChangeEvent::invoke,
    )

    /**
     * Consumer resume and pause messages share one parser that yields only the consumer id.
     */
    private fun subscribeToConsumerResumeEvent(actionAfterEvent: (ConsumerId) -> Unit) =
        subscribeToEvent(
            "consumer.resume",
            actionAfterEvent,
            SubscribeToConsumerResumeEvent::invoke,
        )

    private fun subscribeToConsumerPauseEvent(actionAfterEvent: (ConsumerId) -> Unit) =
        subscribeToEvent(
            "consumer.pause",
            actionAfterEvent,
            SubscribeToConsumerPauseEvent::invoke,
        )

    private fun subscribeToChangeConsumerVideoLayerEvent(actionAfterEvent: (ChangeConsumerVideoLayerDTO) -> Unit) =
        subscribeToEvent(
            "consumer.changeConsumerPreferredLayers",
            actionAfterEvent,
            SubscribeToChangeConsumerVideoLayerEvent::invoke,
        )

    private fun subscribeToActivityConfirmationRequiredEvent(actionAfterEvent: (ActivityConfirmationData) -> Unit) =
        subscribeToEvent(
            "channel.activityConfirmationRequired",
            actionAfterEvent,
            SubscribeToActivityConfirmationRequiredEvent::invoke,
        )

    /**
     * The parameter type is Any? because the parser for this event passes the raw message through
     * untouched.
     */
    private fun subscribeToActivityConfirmationExpiredEvent(actionAfterEvent: (Any?) -> Unit) =
        subscribeToEvent(
            "channel.activityConfirmationExpired",
            actionAfterEvent,
            SubscribeToActivityConfirmationExpiredEvent::invoke,
        )

    private fun subscribeToActivityConfirmationAcquiredEvent(actionAfterEvent: (Any?) -> Unit) =
        subscribeToEvent(
            "channel.activityConfirmationAcquired",
            actionAfterEvent,
            SubscribeToActivityConfirmationAcquiredEvent::invoke,
        )
    // endregion

    // region Utils
    private fun <T> subscribeToEvent(
        eventName: String,
        actionAfterEvent: (T) -> Unit,
        responseHandler: (Any?) -> Result<T, InstantEventError>,
    ) {
        // The raw payload is logged before parsing, so malformed messages still leave a trace; a
        // parse error is logged too and never reaches actionAfterEvent.
        socketManager.subscribeToEvent(eventName) { data ->
            LDSDKLogger.logDebug(TAG, "Event:$eventName; data:$data")
            // Incoming data is parsed first; only successfully parsed events reach the action
            when (val result = responseHandler(data)) {
                is Success -> actionAfterEvent(result.value)
                is Failure -> LDSDKLogger.logDebug(TAG, "Event:$eventName; error:${result.error}")
            }
        }
    }

    /**
     * A null responseTimeout leaves the timeout choice to the manager; the raw reply is logged and
     * returned for the caller to parse.
     */
    private suspend fun sendEventSuspend(
        event: SocketIOEvent,
        responseTimeout: Long? = null,
    ): Any? {
        LDSDKLogger.logDebug(TAG, "Request:${event.name}; ${event.getDescriptionForDebug()}")
        val response = socketManager.emitSuspend(event, responseTimeout)
        LDSDKLogger.logDebug(TAG, "Response:${event.name}; data:$response")
        return response
    }

    /**
     * Same logging and return as sendEventSuspend, but uses the manager's non-suspending emit, so
     * the reply is obtained without suspension.
     */
    private fun sendEvent(
        event: SocketIOEvent,
        responseTimeout: Long? = null,
    ): Any? {
        LDSDKLogger.logDebug(TAG, "Request:${event.name}; ${event.getDescriptionForDebug()}")
        val response = socketManager.emit(event, responseTimeout)
        LDSDKLogger.logDebug(TAG, "Response:${event.name}; data:$response")
        return response
    }
    // endregion
}

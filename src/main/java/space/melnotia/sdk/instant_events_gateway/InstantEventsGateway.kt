/*
 * Declares the client's contract with the signalling server: connection control, health pings, and
 * commands that join a channel and create, pause, resume and close transports, producers and
 * consumers. Each command returns a Result holding either its value or an InstantEventError.
 * Messages the server pushes on its own reach the app only through the delegate, as InstantEvent
 * objects. Transport-level calls take a transportId string, which ties producers, consumers and
 * ICE queries to a transport made by createTransport. connect, connectTransport and produceContent
 * are not suspend functions, while every other method is.
 */
package space.melnotia.sdk.instant_events_gateway

import org.json.JSONObject

import space.melnotia.sdk.Result
import space.melnotia.sdk.channel.ChannelId
import space.melnotia.sdk.engine.AppCredentials
import space.melnotia.sdk.entities.ConsumerCreationParameters
import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.DataConsumerCreationParameters
import space.melnotia.sdk.entities.DataProducerId
import space.melnotia.sdk.entities.MediaKind
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.entities.Role
import space.melnotia.sdk.entities.TransportParameters

interface InstantEventsGateway {
    /**
     * Holds one listener at a time, so assigning a new one replaces the old. The property is
     * nullable, so there may be no listener at all.
     */
    var delegate: InstantEventsGatewayDelegate?

    val myPeerId: PeerId?

    /**
     * Проверяет соединение с сигнальным сервером.
     */
    val isConnected: Boolean

    /**
     * Устанавливает соединение с сигнальным сервером.
     */
    fun connect()

    /**
     * Returns no Result, so unlike the commands it reports no InstantEventError to the caller.
     */
    suspend fun disconnect()

    /**
     * Обновляет данные текущего пира [appData].
     */
    suspend fun updateMyPeerAppData(appData: JSONObject?): Result<Unit, InstantEventError>


    /**
     * Проверяет общее состояние соединения с сигнальным сервером одним пингом.
     */
    suspend fun pingOnce(): Result<Unit, InstantEventError>


    /**
     * Проверяет общее состояние соединения с сигнальным сервером, пока соединение установлено.
     */
    suspend fun pingWhileConnected(): Result<Unit, InstantEventError>

    // - Commands

    suspend fun confirmActivity(): Result<Unit, InstantEventError>

    /**
     * participantId may be null, but a role is always required to join.
     */
    suspend fun joinChannel(
        channelId: ChannelId,
        participantId: String?,
        role: Role,
        appData: JSONObject?
    ): Result<Unit, InstantEventError>

    suspend fun getAudioObserverProducerId(): Result<DataProducerId, InstantEventError>

    suspend fun getRtpCapabilities(): Result<JSONObject, InstantEventError>

    /**
     * The result maps each Peer to its list of ProducerDTO entries.
     */
    suspend fun getPeers(channelId: ChannelId, appCredentials: AppCredentials): Result<Map<Peer, List<ProducerDTO>>, InstantEventError>

    suspend fun createTransport(): Result<TransportParameters, InstantEventError>
    /**
     * dtlsParameters is passed as a String here, while produceContent takes its RTP parameters and
     * app data as JSONObject.
     */
    fun connectTransport(transportId: String, dtlsParameters: String): Result<Unit, InstantEventError>

    fun produceContent(
        transportId: String,
        kind: MediaKind,
        rtpParameters: JSONObject,
        appData: JSONObject
    ): Result<ProducerId, InstantEventError>

    suspend fun stopProducer(producerId: ProducerId): Result<Unit, InstantEventError>

    suspend fun pauseProducer(producerId: ProducerId): Result<Unit, InstantEventError>

    suspend fun resumeProducer(producerId: ProducerId): Result<Unit, InstantEventError>

    /**
     * The producer is identified by a DataProducerId, the same type that
     * getAudioObserverProducerId returns, so that result can be passed here.
     */
    suspend fun createDataConsumer(
        transportId: String,
        producerId: DataProducerId,
        channelId: ChannelId
    ): Result<DataConsumerCreationParameters, InstantEventError>

    suspend fun getIceParameters(transportId: String): Result<JSONObject, InstantEventError>

    suspend fun createConsumer(
        transportId: String,
        producerData: ProducerDTO,
        rtpCapabilities: JSONObject
    ): Result<ConsumerCreationParameters, InstantEventError>

    /**
     * The interface declares no range for layerIndex.
     */
    suspend fun changeConsumerVideoLayer(
        consumerId: ConsumerId,
        layerIndex: Int
    ): Result<Unit, InstantEventError>

    suspend fun requestProducerVideoLayer(
        producerId: ProducerId,
        layerIndex: Int
    ): Result<Unit, InstantEventError>

    suspend fun setProducerVideoLayer(
        producerId: ProducerId,
        layerIndex: Int
    ): Result<Unit, InstantEventError>

    suspend fun pauseConsumer(consumerId: ConsumerId): Result<Unit, InstantEventError>

    suspend fun resumeConsumer(consumerId: ConsumerId): Result<Unit, InstantEventError>

    suspend fun closeConsumer(consumerId: ConsumerId): Result<Unit, InstantEventError>
}

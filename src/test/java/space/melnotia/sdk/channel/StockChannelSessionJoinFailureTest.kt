/*
 * Checks, under Robolectric, that a stock channel session reports ConnectionAttemptFailed to its
 * delegate when the signaling gateway refuses channel.join, and then tries to join again. A fake
 * gateway fails every request with the same server error and counts join attempts on a latch. The
 * test builds a session on a single-thread coroutine scope and attaches a proxy delegate that
 * records each call. It injects the gateway and starts signaling. It waits for the second join,
 * runs the main looper's queued work, then checks the session's status and the recorded error.
 */
package space.melnotia.sdk.channel

import android.os.Looper
import java.lang.reflect.Proxy
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import space.melnotia.sdk.Failure
import space.melnotia.sdk.Result
import space.melnotia.sdk.android.AudioManager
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
import space.melnotia.sdk.entities.StockChannelSessionData
import space.melnotia.sdk.entities.TransportParameters
import space.melnotia.sdk.instant_events_gateway.InstantEventError
import space.melnotia.sdk.instant_events_gateway.InstantEventsGateway
import space.melnotia.sdk.instant_events_gateway.InstantEventsGatewayDelegate

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StockChannelSessionJoinFailureTest {

    /**
     * A signaling server that refuses every channel.join with a server error.
     */
    private class RefusingGateway : InstantEventsGateway {
        /**
         * Starts at two, so it reaches zero on the first join plus one retry, and not on the first
         * attempt alone.
         */
        val joinAttempts = CountDownLatch(2)
        /**
         * One Failure instance is shared as the result of every request this gateway answers.
         */
        private val failure = Failure(InstantEventError.ServerError)

        override var delegate: InstantEventsGatewayDelegate? = null
        /**
         * No own peer id is ever assigned, since no join succeeds.
         */
        override val myPeerId: PeerId? = null
        override val isConnected: Boolean = true

        /**
         * Connecting does nothing and fires no delegate event, so the test drives the session with
         * onChannelConnected itself.
         */
        override fun connect() = Unit
        override suspend fun disconnect() = Unit
        /**
         * Every other request fails with the same server error, so no later step of signaling can
         * succeed either.
         */
        override suspend fun updateMyPeerAppData(appData: JSONObject?) = failure
        override suspend fun pingOnce() = failure
        override suspend fun pingWhileConnected() = failure
        override suspend fun confirmActivity() = failure

        override suspend fun joinChannel(
            channelId: ChannelId,
            participantId: String?,
            role: Role,
            appData: JSONObject?
        ): Result<Unit, InstantEventError> {
            // Counted before returning, so each attempt is seen whether it is the first join or a
            // retry.
            joinAttempts.countDown()
            return failure
        }

        override suspend fun getAudioObserverProducerId() = failure
        override suspend fun getRtpCapabilities() = failure
        override suspend fun getPeers(channelId: ChannelId, appCredentials: AppCredentials) = failure
        override suspend fun createTransport() = failure
        override fun connectTransport(transportId: String, dtlsParameters: String) = failure
        override fun produceContent(
            transportId: String,
            kind: MediaKind,
            rtpParameters: JSONObject,
            appData: JSONObject
        ): Result<ProducerId, InstantEventError> = failure
        override suspend fun stopProducer(producerId: ProducerId) = failure
        override suspend fun pauseProducer(producerId: ProducerId) = failure
        override suspend fun resumeProducer(producerId: ProducerId) = failure
        override suspend fun createDataConsumer(
            transportId: String,
            producerId: DataProducerId,
            channelId: ChannelId
        ): Result<DataConsumerCreationParameters, InstantEventError> = failure
        override suspend fun getIceParameters(transportId: String) = failure
        override suspend fun createConsumer(
            transportId: String,
            producerData: ProducerDTO,
            rtpCapabilities: JSONObject
        ): Result<ConsumerCreationParameters, InstantEventError> = failure
        override suspend fun changeConsumerVideoLayer(consumerId: ConsumerId, layerIndex: Int) = failure
        override suspend fun requestProducerVideoLayer(producerId: ProducerId, layerIndex: Int) = failure
        override suspend fun setProducerVideoLayer(producerId: ProducerId, layerIndex: Int) = failure
        override suspend fun pauseConsumer(consumerId: ConsumerId) = failure
        override suspend fun resumeConsumer(consumerId: ConsumerId) = failure
        override suspend fun closeConsumer(consumerId: ConsumerId) = failure
    }

    @Test
    fun refusedJoinReportsAConnectionAttemptFailureAndJoinsAgain() {
        val context = RuntimeEnvironment.getApplication()
        // The session's coroutines run on this one background thread, which lets the test thread
        // block on the latch while joins happen.
        val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        val scope = CoroutineScope(dispatcher)
        val session = StockChannelSession(
            audioManager = AudioManager(context),
            channelSessionData = StockChannelSessionData(
                channelEndpoint = URL("http://localhost/"),
                channelId = ChannelId("channel"),
                participantId = "participant",
                role = Role.HOST,
                signalingToken = "token",
                peerId = null,
                appCredentials = AppCredentials(id = "app", secret = "secret"),
                appData = JSONObject(),
            ),
            coroutineScope = scope,
        )
        // Every delegate call is recorded by name with its arguments.
        val delegateCalls = CopyOnWriteArrayList<Pair<String, List<Any?>>>()
        // Each call is recorded as its method name paired with its argument list. args is null for
        // methods without parameters, hence orEmpty, which gives an empty list.
        val delegate = Proxy.newProxyInstance(
            ChannelSessionDelegate::class.java.classLoader,
            arrayOf(ChannelSessionDelegate::class.java),
        ) { _, method, args ->
            delegateCalls.add(method.name to args.orEmpty().toList())
            // Returning null answers each delegate method with no value.
            null
        } as ChannelSessionDelegate
        // The delegate is attached before signaling starts, so the error reported after the first
        // refusal is captured.
        session.setDelegate(delegate)
        val gateway = RefusingGateway()
        // Replacing the gateway before onChannelConnected makes every join go through the refusing
        // fake.
        session.gateway = gateway

        // await returns false if two joins don't happen within ten seconds, which fails the
        // assertion instead of hanging the test.
        try {
            // The gateway is connected, so the session starts signaling with channel.join.
            session.onChannelConnected()

            // The refused join is retried after the session's delay.
            assertTrue(gateway.joinAttempts.await(10, TimeUnit.SECONDS))
            // Runs whatever the session posted to the main looper, so callbacks queued there reach
            // the recorder before the checks.
            shadowOf(Looper.getMainLooper()).idle()

            // After a refused join, the session is restarting rather than connected or closed.
            assertEquals(ChannelSessionStatus.RESTARTING, session.status)
            // Pair and List compare by value, so this matches the method name and the exact error.
            // The message lists every recorded call if it fails.
            assertTrue(
                "onChannelErrorOccurred(ConnectionAttemptFailed) in $delegateCalls",
                delegateCalls.contains(
                    "onChannelErrorOccurred" to listOf<Any?>(ChannelError.ConnectionAttemptFailed)
                ),
            )
        } finally {
            // Cancelling the scope stops the session's coroutines, including further join retries.
            // It runs in finally, so this happens even after a failed assertion.
            scope.cancel()
            // Closing the dispatcher shuts down its executor thread.
            dispatcher.close()
        }
    }
}

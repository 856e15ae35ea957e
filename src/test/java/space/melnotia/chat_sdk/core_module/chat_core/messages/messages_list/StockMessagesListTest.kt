/*
 * Tests StockMessagesList's send path without a chat server. A RestGateway whose services all
 * point at a just-closed local port makes every request fail, while the channels repo is fed chat
 * state directly. The first test shows the slow-mode wait starting at the send attempt and the
 * failed request turning the message to FAILED. The second delivers the repo's append and update
 * callbacks back to back and checks the update is not lost before the append reaches the main
 * thread. Each test builds its own gateway, repos and list, and both scopes are cancelled
 * afterwards.
 */
package space.melnotia.chat_sdk.core_module.chat_core.messages.messages_list

import android.os.Looper
import java.net.ServerSocket
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import space.melnotia.chat_sdk.core_module.chat_core.auth.hardcode.HardcodeAuthenticator
import space.melnotia.chat_sdk.core_module.chat_core.channels.channels_repo.StockChannelsRepo
import space.melnotia.chat_sdk.core_module.chat_core.messages.messages_repo.StockMessagesRepo
import space.melnotia.chat_sdk.core_module.chat_core.users.users_list.StockUsersList
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthToken
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelData
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelSettings
import space.melnotia.chat_sdk.core_module.data.entities.chats.InitialChatData
import space.melnotia.chat_sdk.core_module.data.entities.messages.Message
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageId
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageSendStatus
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageType
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGateway
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.RestGatewayAuthorizedRequestExecutor
import space.melnotia.chat_sdk.core_module.rest_gateway.services.ApiServiceCreator
import space.melnotia.chat_sdk.core_module.rest_gateway.services.CentrifugeRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.ChannelsRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.ChatStateRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.MessagesRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.PinnedMessagesRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.PollsRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.SettingsRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.UsersRestService

/**
 * The slow-mode rule of a channel with an interval between messages, a message whose send fails,
 * and a sent message's echo, through the SDK's own lists and repos. No chat server is needed: the
 * REST calls go to a closed local port and fail, and the repo counts a send attempt whatever its
 * outcome.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StockMessagesListTest {

    /**
     * Unconfined starts coroutines at once on the calling thread, running them until their first
     * suspension, so work begins without idling the main looper.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Work on this scope runs on the main looper, which the tests advance themselves.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)

    @After
    fun tearDown() {
        scope.cancel()
        mainScope.cancel()
    }

    @Test
    fun aMessageRightAfterTheLastOneMustWaitForTheChannelInterval() {
        val channelId = ChannelId(7)
        val restGateway = createRestGatewayOnClosedLocalPort()
        val channelsRepo = StockChannelsRepo(restGateway)
        // The channel's settings carry the 30-second interval. The repo learns them from this
        // state, not from a request.
        channelsRepo.onChatStateUpdated(
            InitialChatData(
                channels = listOf(
                    ChannelData(channelId, null, "Room", emptyList(), ChannelSettings(INTERVAL_IN_SECONDS, null))
                ),
                publics = emptyList()
            )
        )
        val messagesRepo = StockMessagesRepo(restGateway, StockUsersList(scope, restGateway))
        val messagesList = StockMessagesList(scope, channelId, messagesRepo, channelsRepo)

        // Nothing sent yet: no wait applies.
        assertNull(messagesList.getRemainingIntervalBeforeSendingMessageInSeconds())

        // The send makes a request to the closed port, but the attempt counts at once for the
        // interval.
        messagesList.send("first")

        val remaining = messagesList.getRemainingIntervalBeforeSendingMessageInSeconds()
        // A range allows for time passing between the send and this read.
        assertTrue("remaining $remaining", remaining != null && remaining in 1..INTERVAL_IN_SECONDS)

        // The request failed: the message shown as sending is marked failed
        val deadline = System.currentTimeMillis() + 30_000
        // Polls for up to 30 s, advancing the main looper by 50 ms and sleeping 50 ms of real time
        // each round. The failure comes from the network call outside the looper, so both kinds of
        // time must pass.
        while (messagesList.messages.map { it.sendStatus } != listOf(MessageSendStatus.FAILED) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        // The check expects exactly one message, marked FAILED. If the loop ended at the deadline
        // instead, it fails here.
        assertEquals(listOf(MessageSendStatus.FAILED), messagesList.messages.map { it.sendStatus })
    }

    @Test
    fun theEchoOfASentMessageMarksItSentThoughItsAppendIsStillUnapplied() {
        val channelId = ChannelId(7)
        val restGateway = createRestGatewayOnClosedLocalPort()
        val messagesRepo = StockMessagesRepo(restGateway, StockUsersList(scope, restGateway))
        // This list runs on the main scope, so its work waits until the looper is advanced.
        val messagesList = StockMessagesList(mainScope, channelId, messagesRepo, StockChannelsRepo(restGateway))
        // A locally created message with a Local id and SENDING status, as a send would show it.
        val sending = Message(MessageId.Local("r1"), "r1", "Hello", Date(), null, MessageType.USER, MessageSendStatus.SENDING, false, null, null)
        // Lets the list's start-up work on the main looper run before the callbacks arrive.
        shadowOf(Looper.getMainLooper()).idle()

        // The repo tells of the sending message, and of the server's echo before the list's main-thread flow has run
        messagesList.onMessagesAppended(listOf(sending), channelId)
        // Index 0 is the message just appended. Its id now pairs the local key r1 with server id
        // 1.
        messagesList.onMessageUpdated(0, sending.copy(id = MessageId.Both("r1", 1), sendStatus = MessageSendStatus.SENT), channelId)
        // One second of main-looper time runs both the pending append and the update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // One message, SENT: the update was applied after the append and not dropped.
        assertEquals(listOf(MessageSendStatus.SENT), messagesList.messages.map { it.sendStatus })
    }

    private fun createRestGatewayOnClosedLocalPort(): RestGateway {
        // Binding port 0 finds a free port, and closing the socket right away leaves nothing
        // listening there, so connections to it are refused.
        val port = ServerSocket(0).use { it.localPort }
        val baseUrl = "http://localhost:$port/"
        val client = OkHttpClient()
        return object : RestGateway {
            // All services share one base URL and one client, and the executor authorizes with a
            // fixed token.
            override val requestExecutor =
                RestGatewayAuthorizedRequestExecutor(HardcodeAuthenticator(AuthToken("token")))
            override val channels = ApiServiceCreator(baseUrl, client, ChannelsRestService::class.java).createService()
            override val messages = ApiServiceCreator(baseUrl, client, MessagesRestService::class.java).createService()
            override val polls = ApiServiceCreator(baseUrl, client, PollsRestService::class.java).createService()
            override val pins = ApiServiceCreator(baseUrl, client, PinnedMessagesRestService::class.java).createService()
            override val chatState = ApiServiceCreator(baseUrl, client, ChatStateRestService::class.java).createService()
            override val centrifuge = ApiServiceCreator(baseUrl, client, CentrifugeRestService::class.java).createService()
            override val settings = ApiServiceCreator(baseUrl, client, SettingsRestService::class.java).createService()
            override val users = ApiServiceCreator(baseUrl, client, UsersRestService::class.java).createService()
        }
    }

    private companion object {
        /**
         * The channel's interval between messages. The remaining wait must fall between 1 and this
         * value.
         */
        const val INTERVAL_IN_SECONDS = 30L
    }
}

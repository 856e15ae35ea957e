/*
 * Wraps one Socket.IO client connection: it builds the socket with auth parameters, connects,
 * reports connection results to a ChannelConnectionCallback and sends or receives events. The
 * library's own reconnection is turned off, so retries after failures come from a
 * ReconnectScheduler that calls connect() again. On a successful connect, the peer id is taken
 * from the socket id unless a permanent id was supplied, and a one-shot disconnect handler is
 * armed. Each emit finishes once, on the first of server ack, timeout, connect error or
 * disconnect.
 */
package space.melnotia.sdk.instant_events_gateway

import io.socket.client.Ack
import io.socket.client.AckWithTimeout
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.engineio.client.transports.Polling
import io.socket.engineio.client.transports.WebSocket
import io.socket.emitter.Emitter
import java.net.URL
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import space.melnotia.sdk.entities.PeerId

internal class SocketIOManager(
    webSocketUrl: URL,
    signalingToken: String?,
    permanentPeerId: PeerId?,
    private val channelConnectionCallback: ChannelConnectionCallback,
) {

    /**
     * Keys and value for the auth map sent with the handshake; the API version goes only with a
     * permanent peer id.
     */
    private companion object {
        const val TOKEN_KEY_NAME = "token"

        const val API_VERSION_KEY_NAME = "apiVersion"
        const val API_VERSION_VALUE = "3"
    }

    /**
     * Starts as the permanent id; otherwise set from the socket id on each successful connect.
     * Both disconnect methods clear it.
     */
    var myPeerId: PeerId? = permanentPeerId
        private set
    /**
     * Fixed at construction; decides whether checkForInitializationError reads the socket id.
     */
    private val isPermanentPeerIdUsed: Boolean = permanentPeerId != null
    private val reconnectScheduler = ReconnectScheduler()
    private val socket: Socket

    init {
        val uri = webSocketUrl.toURI()
        // Empty when neither a token nor a permanent peer id is given; with both, it holds two
        // entries.
        val params = buildMap<String, String> {
            val signalingTokenValue = signalingToken
            if (signalingTokenValue != null) {
                put(TOKEN_KEY_NAME, signalingTokenValue)
            }
            if (permanentPeerId != null) {
                put(API_VERSION_KEY_NAME, API_VERSION_VALUE)
            }
        }
        // Reconnection is off so that recovery stays under reconnectScheduler; forceNew gives this
        // socket its own connection, and polling is listed before websocket.
        val options = IO.Options.builder()
            .setAuth(params)
            .setTransports(arrayOf(Polling.NAME, WebSocket.NAME))
            .setReconnection(false)
            .setForceNew(true)
            .setSecure(true)
            .build()
        socket = IO.socket(uri, options)
    }

    val isConnected: Boolean
        get() = socket.connected()

    /**
     * Each call arms one-shot listeners for connect and connect error; whichever fires first
     * removes every listener of the other event, and the ack guard lets each handler run at most
     * once.
     */
    fun connect() {
        val handleConnectSuccess = createAcknowledgement { _, _ ->
            socket.off(Socket.EVENT_CONNECT_ERROR)
            // Without a socket id (and no permanent id), the disconnect handler is not armed and
            // no retry is scheduled.
            checkForInitializationError {
                setupDisconnectEventHandler()
                stopConnectionRecovery()
            }
        }

        val handleConnectError = createAcknowledgement { data, _ ->
            socket.off(Socket.EVENT_CONNECT)
            // Authentication failures stop retries and report unauthorized; any other error
            // reports failure and schedules another connect().
            checkForAuthenticationError(data) {
                startConnectionRecovery()
            }
        }

        socket.once(Socket.EVENT_CONNECT) { handleConnectSuccess.call(*it) }
        socket.once(Socket.EVENT_CONNECT_ERROR) { handleConnectError.call(*it) }
        socket.connect()
    }

    /**
     * Clears the peer id and stops retries first, so the disconnect handler sees a client
     * disconnect and nothing reconnects; complete removes all listeners, including the other
     * one-shot handler, before resuming.
     */
    suspend fun disconnect() = suspendCoroutine { continuation ->
        myPeerId = null
        reconnectScheduler.stop()
        val complete: (Array<out Any>?) -> Unit = {
            socket.off()
            continuation.resume(Unit)
        }

        if (!socket.isActive) {
            complete(null)

        } else {
            val wasConnected = isConnected
            // Listeners are added before socket.disconnect() so the disconnect event cannot be
            // missed; a socket that is still connecting completes right after the call.
            if (wasConnected) {
                socket.once(Socket.EVENT_DISCONNECT) { complete(it) }
                socket.once(Socket.EVENT_CONNECT_ERROR) { complete(it) }
            }
            socket.disconnect()
            if (!wasConnected) {
                complete(null)
            }
        }
    }

    /**
     * Differs from disconnect while still connecting: it waits for the connection, disconnects
     * then, and resumes on the disconnect or connect-error event.
     */
    @Suppress("unused")
    suspend fun disconnectWithAwait() = suspendCoroutine { continuation ->
        myPeerId = null
        reconnectScheduler.stop()
        val complete: (Array<out Any>?) -> Unit = {
            socket.off()
            continuation.resume(Unit)
        }
        if (!socket.isActive) {
            complete(null)
        } else {
            socket.once(Socket.EVENT_DISCONNECT) { complete(it) }
            socket.once(Socket.EVENT_CONNECT_ERROR) { complete(it) }

            if (isConnected) {
                socket.disconnect()
            } else {
                // Still connecting: disconnect as soon as the connection is established
                socket.once(Socket.EVENT_CONNECT) { socket.disconnect() }
            }
        }
    }

    fun emitAsync(
        event: SocketIOEvent,
        timeoutInMillis: Long?,
        callback: (Any?) -> Unit
    ) = socketIOEmit(event, timeoutInMillis) { callback(it) }

    /**
     * Blocks the calling thread until the ack, timeout, connect error or disconnect completes the
     * emit; with a null timeout there is no limit of its own.
     */
    fun emit(
        event: SocketIOEvent,
        timeoutInMillis: Long?
    ): Any? = runBlocking {
        suspendCoroutine {
            socketIOEmit(event, timeoutInMillis) { response -> it.resume(response) }
        }
    }

    @Suppress("unused")
    suspend fun emitSuspend(
        event: SocketIOEvent,
        timeoutInMillis: Long?
    ): Any? = suspendCoroutine {
        socketIOEmit(event, timeoutInMillis) { response -> it.resume(response) }
    }

    fun subscribeToEvent(
        eventName: String,
        callback: (Any?) -> Unit
    ) {
        // The listener stays until socket.off() runs, and the callback gets the first non-null
        // argument or null.
        socket.on(eventName) {
            val result = it.getResultFromArgs()
            callback(result)
        }
    }

    /**
     * Armed once per successful connect: client disconnects are ignored, a server disconnect is
     * reported without recovery, and any other reason starts recovery.
     */
    private fun setupDisconnectEventHandler() {
        val handleDisconnect: (Array<out Any>) -> Unit = { ack ->
            val result = ack.getResultFromArgs()
            when (SocketIODisconnectReason.Companion.valueOf(result as? String)) {
                SocketIODisconnectReason.CLIENT_DISCONNECT -> Unit
                SocketIODisconnectReason.SERVER_DISCONNECT -> {
                    val reason = ChannelDisconnectReason.SERVER_DISCONNECTED
                    channelConnectionCallback.onDisconnected(reason)
                }

                else -> startConnectionRecovery()
            }
        }
        socket.once(Socket.EVENT_DISCONNECT) { handleDisconnect.invoke(it) }
    }

    /**
     * Reports a failure on every call, including each failed retry; a scheduled tick stops the
     * scheduler if already connected, otherwise calls connect() again.
     */
    private fun startConnectionRecovery() {
        val error = ChannelConnectionError.CONNECTION_ATTEMPT_FAILED
        channelConnectionCallback.onConnectionFailed(error)

        reconnectScheduler.start {
            if (isConnected) {
                reconnectScheduler.stop()
            } else {
                connect()
            }
        }
    }

    private fun stopConnectionRecovery() {
        reconnectScheduler.stop()
        channelConnectionCallback.onConnected()
    }

    /**
     * When the data is an authentication error, retries stop and authenticatedAction is not run.
     */
    private fun checkForAuthenticationError(
        data: Any?,
        authenticatedAction: () -> Unit,
    ) {
        val isUnauthenticated = SocketIOResponseHandler.isAuthenticationError(data)

        if (isUnauthenticated) {
            reconnectScheduler.stop()
            val error = ChannelConnectionError.CONNECTION_UNAUTHORIZED
            channelConnectionCallback.onConnectionFailed(error)
        } else {
            authenticatedAction()
        }
    }

    /**
     * A null socket id stops retries and reports failure without starting recovery.
     */
    private fun checkForInitializationError(initializedAction: () -> Unit) {
        if (isPermanentPeerIdUsed) {
            initializedAction()
        } else {
            val sid = socket.id()

            if (sid != null) {
                myPeerId = PeerId(sid)
                initializedAction()
            } else {
                reconnectScheduler.stop()
                val error = ChannelConnectionError.CONNECTED_WITH_UNKNOWN_SID
                channelConnectionCallback.onConnectionFailed(error)
            }
        }
    }

    private fun socketIOEmit(
        event: SocketIOEvent,
        timeoutInMillis: Long?,
        callback: (Any?) -> Unit
    ) {
        // lateinit because handleAck must remove listeners that are built only after the ack
        // exists.
        lateinit var connectErrorListener: Emitter.Listener
        lateinit var disconnectListener: Emitter.Listener

        // The callback is invoked only when the data is not an authentication error.
        fun handleAck(data: Any?, ack: Ack) {
            // These off calls get the same listener instances registered in socketIOEmit, so the
            // once listeners on connect error and disconnect are removed once the emit completes.
            socket.off(Socket.EVENT_CONNECT_ERROR, connectErrorListener)
            socket.off(Socket.EVENT_DISCONNECT, disconnectListener)

            checkForAuthenticationError(data) {
                callback(data)
            }
        }

        // A null timeout gives an ack with no time limit; otherwise AckWithTimeout calls onTimeout
        // after timeoutInMillis.
        val ack = if (timeoutInMillis == null) {
            createAcknowledgement { response, ack -> handleAck(response, ack) }
        } else {
            createAcknowledgementWithTimeout(timeoutInMillis) { response, ack -> handleAck(response, ack) }
        }

        // A connection error or disconnect completes the pending emit as well
        connectErrorListener = Emitter.Listener { ack.call(*it) }
        disconnectListener = Emitter.Listener { ack.call(*it) }
        socket.once(Socket.EVENT_CONNECT_ERROR, connectErrorListener)
        socket.once(Socket.EVENT_DISCONNECT, disconnectListener)

        socket.emit(event.name, event.args, ack)
    }

    /**
     * The first call wins and any later call, such as a late server ack after a disconnect already
     * completed the emit, does nothing.
     */
    private fun createAcknowledgement(action: (Any?, Ack) -> Unit): Ack {
        return object : Ack {
            private var isResponseReceived = false
            override fun call(vararg args: Any) {
                if (isResponseReceived) return
                isResponseReceived = true

                val data = args.getResultFromArgs()
                action(data, this)
            }
        }
    }

    private fun createAcknowledgementWithTimeout(
        timeoutInMillis: Long,
        action: (Any?, Ack) -> Unit
    ): Ack {
        return object : AckWithTimeout(timeoutInMillis) {
            private var isResponseReceived = false
            override fun onSuccess(vararg args: Any) {
                if (isResponseReceived) return
                isResponseReceived = true

                val data = args.getResultFromArgs()
                action(data, this)
            }

            override fun onTimeout() {
                if (isResponseReceived) return
                isResponseReceived = true

                // A timeout completes the emit with the PING_TIMEOUT value as its data, which
                // still passes the authentication check.
                action(ResponseError.PING_TIMEOUT.value, this)
            }
        }
    }

    // First non-null argument of a socket callback
    private fun Array<out Any?>.getResultFromArgs(): Any? {
        // flatten turns the wrapped array back into the argument list; for args (null, "x") it
        // returns "x", and for no args it returns null.
        return arrayOf(this).flatten().filterNotNull().firstOrNull()
    }
}

/*
 * Listener with three callbacks: connected, disconnected with a reason, failed with an error.
 */
package space.melnotia.sdk.instant_events_gateway

interface ChannelConnectionCallback {
    fun onConnected()
    fun onDisconnected(reason: ChannelDisconnectReason)
    fun onConnectionFailed(error: ChannelConnectionError)
}

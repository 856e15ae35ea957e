/*
 * Disconnect reasons; SERVER_DISCONNECTED is the only value, used by onDisconnected and
 * DisconnectedFromChannelEvent.
 */
package space.melnotia.sdk.instant_events_gateway

enum class ChannelDisconnectReason { SERVER_DISCONNECTED }

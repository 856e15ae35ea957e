/*
 * Closed set of three errors a failed channel connection is reported with.
 */
package space.melnotia.sdk.instant_events_gateway

enum class ChannelConnectionError { CONNECTION_UNAUTHORIZED, CONNECTION_ATTEMPT_FAILED, CONNECTED_WITH_UNKNOWN_SID }

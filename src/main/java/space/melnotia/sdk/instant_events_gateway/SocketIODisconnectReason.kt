/*
 * Maps socket disconnect reason strings to enum constants, where each constant holds its exact
 * wire text.
 */
package space.melnotia.sdk.instant_events_gateway

enum class SocketIODisconnectReason(val reason: String) {
    SERVER_DISCONNECT("io server disconnect"),
    CLIENT_DISCONNECT("io client disconnect"),
    PING_TIMEOUT("ping timeout"),
    TRANSPORT_CLOSE("transport close"),
    TRANSPORT_ERROR("transport error");

    companion object {
        /**
         * Matches on the reason text, not the constant name, and returns null for null or
         * unmatched input.
         */
        fun valueOf(stringValue: String?): SocketIODisconnectReason? {
            if (stringValue == null) {
                return null
            }

            for (current in values()) {
                if (current.reason == stringValue) {
                    return current
                }
            }

            return null
        }
    }
}

/*
 * Case-insensitive connection-state values, with Unknown for any unrecognized string.
 */
package space.melnotia.sdk.channel.transport

internal enum class ConnectionState {
    New,
    Checking,
    Connected,
    Completed,
    Disconnected,
    Closed,
    Failed,
    Unknown;

    companion object {
        /**
         * Compares lowercased names, so "connected" maps to Connected and "foo" to Unknown.
         */
        fun from(stringValue: String): ConnectionState =
            entries.firstOrNull { it.name.lowercase() == stringValue.lowercase() } ?: Unknown
    }
}

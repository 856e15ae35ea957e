/*
 * Maps error text to known response errors. valueOf needs an exact, case-sensitive match and
 * returns null for unknown text.
 */
package space.melnotia.sdk.instant_events_gateway

internal enum class ResponseError(val value: String) {
    PING_TIMEOUT("ping timeout"),
    TIMEOUT("timeout");

    companion object {
        fun valueOf(codeTextValue: String): ResponseError? {
            for (errorCode in values()) {
                if (errorCode.value == codeTextValue) {
                    return errorCode
                }
            }
            return null
        }
    }
}

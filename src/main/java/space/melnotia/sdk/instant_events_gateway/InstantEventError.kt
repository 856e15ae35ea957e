/*
 * Models instant-event failures as a sealed hierarchy: payload-free singletons for plain cases,
 * plus classes carrying a wrapped cause, the raw response, authentication texts, or a server
 * message with an error code. ErrorCode maps server text values to constants, and
 * ServerErrorWithDetails resolves its code once, when constructed.
 */
package space.melnotia.sdk.instant_events_gateway

sealed class InstantEventError {
    internal object Unknown : InstantEventError()
    internal object Timeout : InstantEventError()
    internal object ServerError : InstantEventError()
    internal object RestartTransportFailed : InstantEventError()
    internal object UnknownHost : InstantEventError()
    internal class StartTransportFailed(val cause: InstantEventError) : InstantEventError()

    internal class InvalidServerResponseFormat(val response: Any) : InstantEventError()

    internal class AuthenticationError(val message: String?, val cause: String?, val errorCodeTextValue: String?) :
        InstantEventError() {
        override fun toString(): String {
            // Null parts print as the word null, e.g. message "Denied" with no cause or code gives
            // "Denied. null. null".
            return "$message. $cause. $errorCodeTextValue"
        }
    }

    internal class ServerErrorWithDetails(val message: String, errorCodeTextValue: String?) : InstantEventError() {
        /**
         * The match is exact and case-sensitive: "not_found" gives NotFound, while "NOT_FOUND" or
         * a null text gives null.
         */
        val errorCode: ErrorCode? = ErrorCode.valueOf(errorCodeTextValue)

        override fun toString(): String {
            // InstantEventError does not override toString, so super.toString() yields the default
            // class-name-and-hash form.
            return "${super.toString()} + $message + $errorCode"
        }
    }

    enum class ErrorCode(private val codeTextValue: String) {
        NotFound("not_found"),
        SomethingWentWrong("something_went_wrong"),
        NeedToJoinChannel("need_joined_to_channel"),
        CheckAccessFail("check_access_fail"),
        Forbidden("forbidden"),
        AlreadyCreated("already_created");

        companion object {
            // Looks up a code by its server text value; null when the value is unknown.
            fun valueOf(codeTextValue: String?) = values().find { it.codeTextValue == codeTextValue }
        }
    }
}

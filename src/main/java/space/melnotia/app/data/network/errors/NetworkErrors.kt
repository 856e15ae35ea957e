/*
 * Turns a thrown exception into user-facing error text by sorting it into a NetworkErrorMessage
 * and resolving that entry's string; getDefaultErrorMessage gives the server-error text when no
 * throwable is at hand.
 */
package space.melnotia.app.data.network.errors

import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object NetworkErrors {

    fun convertThrowableToErrorMessage(throwable: Throwable): String {
        return getErrorMessage(throwable)
    }

    fun getDefaultErrorMessage() = NetworkErrorMessage.SERVER_ERROR.getMessage()

    private fun getErrorMessage(throwable: Throwable): String {
        // Branches are checked top to bottom, so ConnectException must come before
        // SocketException, and SocketException, itself an IOException, must come before the
        // IOException branch or it would read as a parsing error.
        return when {
            throwable is UnknownHostException || throwable is ConnectException -> NetworkErrorMessage.NO_INTERNET_CONNECTION

            throwable is SocketTimeoutException -> NetworkErrorMessage.SLOW_INTERNET_CONNECTION

            throwable is SocketException -> NetworkErrorMessage.UNKNOWN

            throwable is IOException
                    || throwable is JsonSyntaxException
                    || throwable is IllegalStateException -> NetworkErrorMessage.DATA_PARSING

            else -> NetworkErrorMessage.UNKNOWN
        }.getMessage()
    }
}

/*
 * Splits a failed operation into an error payload described by ErrorData or a wrapped
 * ApplicationThrowable.
 */
package space.melnotia.chat_sdk.ui.domain.results

import space.melnotia.chat_sdk.ui.application.ApplicationThrowable
import space.melnotia.chat_sdk.ui.data.network.entities.ErrorData

sealed class ExecutionError {
    class Expected(val data: ErrorData) : ExecutionError()
    class Failure(val throwable: ApplicationThrowable) : ExecutionError()
}

package space.melnotia.chat_sdk.core_module.common

/**
 * Both type parameters are covariant, so Success and Failure can use Nothing for the unused side.
 */
sealed class Result<out Success, out Failure> {

    /**
     * Converts the value of a success; a failure passes through unchanged.
     */
    inline fun <R> mapValue(transform: (Success) -> R): Result<R, Failure> = when (this) {
        is space.melnotia.chat_sdk.core_module.common.Success -> space.melnotia.chat_sdk.core_module.common.Success(transform(value))
        is space.melnotia.chat_sdk.core_module.common.Failure -> this
    }

    /**
     * Runs the action on the value of a success and returns this result as it is.
     */
    inline fun onSuccess(action: (Success) -> Unit): Result<Success, Failure> {
        if (this is space.melnotia.chat_sdk.core_module.common.Success) action(value)
        return this
    }
}

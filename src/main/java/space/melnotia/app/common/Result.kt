package space.melnotia.app.common

/**
 * Two-sided outcome type; covariant in both sides, so Success and Failure subclasses widen to any
 * matching Result.
 */
sealed class Result<out Success, out Failure> {

    /**
     * Passes the value of a success to onSuccess, or the error of a failure to onError.
     */
    inline fun handle(onSuccess: (Success) -> Unit, onError: (Failure) -> Unit) {
        when (this) {
            is space.melnotia.app.common.Success -> onSuccess(value)
            is space.melnotia.app.common.Failure -> onError(error)
        }
    }
}

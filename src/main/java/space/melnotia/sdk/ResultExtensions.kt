package space.melnotia.sdk

/**
 * Turns a Result into another one: each case gets its own action.
 */
inline fun <S, F, R, E> Result<S, F>.map(
    successAction: (S) -> Result<R, E>,
    errorAction: (F) -> Result<R, E>,
): Result<R, E> = when (this) {
    is Success -> successAction(value)
    is Failure -> errorAction(error)
}

/**
 * Folds both cases into one value.
 */
inline fun <S, F, R> Result<S, F>.fold(
    onSuccess: (S) -> R,
    onFailure: (F) -> R,
): R = when (this) {
    is Success -> onSuccess(value)
    is Failure -> onFailure(error)
}

/**
 * Runs the action on success and returns the same Result, so calls can be chained.
 */
inline fun <S, F> Result<S, F>.ifSuccess(action: (S) -> Unit): Result<S, F> {
    // A Failure passes through untouched and the action never runs.
    if (this is Success) action(value)
    return this
}

/**
 * Runs the action on failure and returns the same Result, so calls can be chained.
 */
inline fun <S, F> Result<S, F>.ifFailure(action: (F) -> Unit): Result<S, F> {
    // A Success passes through untouched and the action never runs.
    if (this is Failure) action(error)
    return this
}

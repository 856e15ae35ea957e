package space.melnotia.app.extensions.coroutines

import kotlinx.coroutines.CancellableContinuation

// Resumes only if the continuation was not cancelled or already resumed
fun <T> CancellableContinuation<T>.resumeIfActive(data: T) {
    // Checking isActive first keeps a late callback from resuming twice or after cancellation.
    if (isActive) {
        val result = Result.success(data)
        resumeWith(result)
    }
}

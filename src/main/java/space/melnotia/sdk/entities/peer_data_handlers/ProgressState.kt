/*
 * Stages a consumer state change passes through, with a check for whether the work has started or
 * finished.
 */
package space.melnotia.sdk.entities.peer_data_handlers

enum class ProgressState {
    DO,
    DOING,
    DONE,
    FAILED,
}

internal fun ProgressState.isDoingOrDone(): Boolean {
    return when (this) {
        ProgressState.DOING, ProgressState.DONE -> {
            true
        }
        else -> false
    }
}

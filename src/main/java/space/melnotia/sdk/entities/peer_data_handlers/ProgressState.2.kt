package space.melnotia.sdk.entities.peer_data_handlers

/**
 * True when this state is DOING or DONE; every other state yields false.
 */
internal fun ProgressState.isDoingOrDone(): Boolean {
    return when (this) {
        ProgressState.DOING, ProgressState.DONE -> {
            true
        }
        else -> false
    }
}

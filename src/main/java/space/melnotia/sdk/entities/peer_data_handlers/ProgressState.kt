package space.melnotia.sdk.entities.peer_data_handlers

/**
 * Progress of a consumer state: DO is requested, DOING is under way, DONE has finished, FAILED has
 * failed.
 */
enum class ProgressState {
    DO,
    DOING,
    DONE,
    FAILED,
}

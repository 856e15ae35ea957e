package space.melnotia.sdk.entities.peer_data_handlers

sealed class ConsumerState {
    abstract val progress: ProgressState

    data class Pause(override val progress: ProgressState) : ConsumerState()
    data class Resume(override val progress: ProgressState) : ConsumerState()
    data class Close(override val progress: ProgressState) : ConsumerState()
    data class Create(override val progress: ProgressState) : ConsumerState()
    /**
     * Stands for a consumer with no recorded state and always reports FAILED progress.
     */
    object Unknown : ConsumerState() {
        override val progress: ProgressState = ProgressState.FAILED
    }
}

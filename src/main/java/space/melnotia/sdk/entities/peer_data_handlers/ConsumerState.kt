package space.melnotia.sdk.entities.peer_data_handlers

sealed class ConsumerState {
    abstract val progressState: ProgressState

    data class Pause(override val progressState: ProgressState) : ConsumerState()
    data class Resume(override val progressState: ProgressState) : ConsumerState()
    data class Close(override val progressState: ProgressState) : ConsumerState()
    data class Create(override val progressState: ProgressState) : ConsumerState()
    /**
     * Stands for a consumer with no recorded state and always reports FAILED progressState.
     */
    object Unknown : ConsumerState() {
        override val progressState: ProgressState = ProgressState.FAILED
    }
}

/*
 * Tracks the cloud recording of one room and reports a derived recorder state through the
 * callback. Per-record states arrive in two ways: `fetchCurrentState` asks the model from a
 * coroutine, and `updateRoomRecordState` receives pushed data. Both paths store states in
 * `roomRecordStateById`, and `refreshCurrentState` derives RECORDING, PAUSED or READY from that
 * map. Start and stop drop the state to NOT_READY until new data arrives, and any failed command
 * triggers a refetch. Changes in recording access either start a fetch or tear everything down.
 */
package space.melnotia.app.mvp.presenters.room

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.access.RoomRecordingAccess
import space.melnotia.app.data.entities.room.record.RoomRecordData
import space.melnotia.app.data.entities.room.record.RoomRecordState
import space.melnotia.app.data.entities.room.record.RoomRecorderState
import space.melnotia.app.debug.LDLogger
import space.melnotia.app.debug.logDebug
import space.melnotia.app.debug.logError
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.domain.results.room_record.RoomRecordExecutionResult
import space.melnotia.app.mvp.models.room.record.RoomRecordModel

class RoomRecorder(
        private val room: Room,
        private var roomRecordingAccess: RoomRecordingAccess,
        private val roomRecordModel: RoomRecordModel,
        private val coroutineScope: CoroutineScope,
        private val showRoomRecorderStateAction: (RoomRecorderState) -> Unit,
) {
    private companion object {
        private const val TAG = "RoomRecorder"
    }

    /**
     * Only `fetchCurrentState` assigns this; `updateRoomRecordState` uses it to cancel a fetch
     * that is still running.
     */
    private var fetchCurrentStateJob: Job? = null

    // Key is the record id, value is the state of that record
    private val roomRecordStateById: MutableMap<String, RoomRecordState> = mutableMapOf()

    /**
     * Holds the last state sent to the callback, so `setCurrentRecorderState` reports changes
     * only.
     */
    private var currentRecorderState: RoomRecorderState

    /**
     * Assigned directly rather than through `setCurrentRecorderState`, which would compare against
     * a value that is not yet set, so the UI always gets NOT_READY once on construction.
     */
    init {
        currentRecorderState = RoomRecorderState.NOT_READY
        showRoomRecorderStateAction(currentRecorderState)
    }

    /**
     * Emptying the map means a later fetch or push rebuilds the state from scratch.
     */
    fun destroy() {
        roomRecordStateById.clear()
        cancelFetchCurrentStateJob()
        resetCurrentState()
    }

    fun resetCurrentState() {
        setCurrentRecorderState(RoomRecorderState.NOT_READY)
    }

    /**
     * Acts only when availability changes. False to true fetches the state, true to false
     * destroys, and an unchanged value just stores the new access.
     */
    fun updateRoomRecordingAccess(roomRecordingAccess: RoomRecordingAccess) {
        val wasRoomRecordingAvailable = this.roomRecordingAccess.isRoomRecordingAvailable()
        val isRoomRecordingAvailable = roomRecordingAccess.isRoomRecordingAvailable()

        this.roomRecordingAccess = roomRecordingAccess

        when {
            !wasRoomRecordingAvailable && isRoomRecordingAvailable -> fetchCurrentState()
            wasRoomRecordingAvailable && !isRoomRecordingAvailable -> destroy()
        }
    }

    /**
     * Returns early without access. `room.spaceId` and `room.id` must be non-null, or `!!` throws
     * inside the coroutine.
     */
    fun fetchCurrentState() {
        if (!roomRecordingAccess.isRoomRecordingAvailable()) return
        // Each call overwrites the stored job; an earlier job is not cancelled here.
        fetchCurrentStateJob = coroutineScope.launch {
            when (
                val result = roomRecordModel.getCurrentRoomRecordState(
                        room.spaceId!!,
                        room.id!!,
                )
            ) {
                is RoomRecordExecutionResult.Success -> {
                    checkDataAndRefreshCurrentState(result.roomRecord)
                }

                is RoomRecordExecutionResult.Error.NotFound -> {
                    // NotFound means no active record, so clearing the map makes
                    // `refreshCurrentState` choose READY.
                    LDLogger.logDebug(TAG, "Room has no active cloud record")
                    roomRecordStateById.clear()
                    refreshCurrentState()
                }

                is RoomRecordExecutionResult.Error.Default -> {
                    // A generic error leaves both the map and the shown state unchanged.
                    LDLogger.logError(TAG, "Failed to fetch current record state: ${result.message}")
                }
            }
        }
    }

    /**
     * While NOT_READY, pushed data replaces any pending fetch, so that fetch's result does not
     * follow the pushed state.
     */
    fun updateRoomRecordState(data: RoomRecordData) {
        if (currentRecorderState == RoomRecorderState.NOT_READY) {
            cancelFetchCurrentStateJob()
        }
        checkDataAndRefreshCurrentState(data)
    }

    /**
     * Success does nothing here, so leaving NOT_READY relies on a later pushed update. On error,
     * the refetch restores a real state.
     */
    fun startRecording() {
        setCurrentRecorderState(RoomRecorderState.NOT_READY)
        coroutineScope.launch {
            when (
                val result = roomRecordModel.startRoomRecording(
                        room.spaceId!!,
                        room.id!!,
                )
            ) {
                is ExecutionResult.Success -> {
                }

                is ExecutionResult.Error -> {
                    fetchCurrentState()
                    LDLogger.logError(TAG, "Failed to start recording: ${result.message}")
                }
            }
        }
    }

    /**
     * Unlike start and stop, resume keeps the current state while the request runs.
     */
    fun resumeRecording() {
        coroutineScope.launch {
            when (
                val result = roomRecordModel.resumeRoomRecording(
                        room.spaceId!!,
                        room.id!!,
                )
            ) {
                is ExecutionResult.Success -> {
                }

                is ExecutionResult.Error -> {
                    fetchCurrentState()
                    LDLogger.logError(TAG, "Failed to resume recording: ${result.message}")
                }
            }
        }
    }

    /**
     * Like resume, pause keeps the current state while the request runs.
     */
    fun pauseRecording() {
        coroutineScope.launch {
            when (
                val result = roomRecordModel.pauseRoomRecording(
                        room.spaceId!!,
                        room.id!!,
                )
            ) {
                is ExecutionResult.Success -> {
                }

                is ExecutionResult.Error -> {
                    fetchCurrentState()
                    LDLogger.logError(TAG, "Failed to pause recording: ${result.message}")
                }
            }
        }
    }

    /**
     * As with start, the state stays NOT_READY until a pushed update or a refetch after an error.
     */
    fun stopRecording() {
        setCurrentRecorderState(RoomRecorderState.NOT_READY)
        coroutineScope.launch {
            when (
                val result = roomRecordModel.stopRoomRecording(
                        room.spaceId!!,
                        room.id!!,
                )
            ) {
                is ExecutionResult.Success -> {
                }

                is ExecutionResult.Error -> {
                    fetchCurrentState()
                    LDLogger.logError(TAG, "Failed to stop recording: ${result.message}")
                }
            }
        }
    }

    /**
     * Needs both id and state. If either is missing, the map and the shown state stay as they
     * were.
     */
    private fun checkDataAndRefreshCurrentState(data: RoomRecordData?) {
        val id = data?.id
        val state = data?.state
        if (id != null && state != null) {
            roomRecordStateById[id] = state
            refreshCurrentState()
        } else {
            LDLogger.logError(TAG, "Failed to parse current record state from $data")
        }
    }

    /**
     * RECORDING wins over PAUSED. For example, {a: PAUSED, b: PENDING} yields RECORDING, and {a:
     * PAUSED} yields PAUSED. An empty map or any other states yield READY.
     */
    private fun refreshCurrentState() {
        setCurrentRecorderState(
                when {
                    isRecordingRoomRecordState() -> {
                        RoomRecorderState.RECORDING
                    }

                    isPausedRoomRecordState() -> {
                        RoomRecorderState.PAUSED
                    }

                    else -> {
                        RoomRecorderState.READY
                    }
                }
        )
    }

    /**
     * PENDING counts as recording, so a record that has just been started shows as RECORDING.
     */
    private fun isRecordingRoomRecordState(): Boolean {
        return RoomRecordState.PENDING in roomRecordStateById.values ||
                RoomRecordState.RECORDING in roomRecordStateById.values
    }

    private fun isPausedRoomRecordState(): Boolean {
        return RoomRecordState.PAUSED in roomRecordStateById.values
    }

    /**
     * Repeated equal states are dropped, so the callback never receives the same state twice in a
     * row.
     */
    private fun setCurrentRecorderState(newState: RoomRecorderState) {
        if (newState == currentRecorderState) return
        currentRecorderState = newState
        showRoomRecorderStateAction(newState)
    }

    private fun cancelFetchCurrentStateJob() {
        fetchCurrentStateJob?.cancel()
        fetchCurrentStateJob = null
    }
}

/*
 * Lists the four recorder states, which carry no string value and no Gson names.
 */
package space.melnotia.app.data.entities.room.record

enum class RoomRecorderState {
    NOT_READY,
    READY,
    RECORDING,
    PAUSED
}

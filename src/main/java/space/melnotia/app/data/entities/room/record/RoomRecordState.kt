/*
 * Lists the states a record can be in, and each constant carries the same lowercase string twice:
 * once in SerializedName for Gson parsing and once in value.
 */
package space.melnotia.app.data.entities.room.record

import com.google.gson.annotations.SerializedName

/**
 * Gson matches only the SerializedName text and yields null for an unknown string, so any rename
 * must keep the annotation and value in step.
 */
enum class RoomRecordState(val value: String) {

    @SerializedName("idle")
    IDLE("idle"),

    @SerializedName("new")
    NEW("new"),

    @SerializedName("pending")
    PENDING("pending"),

    @SerializedName("recording")
    RECORDING("recording"),

    @SerializedName("paused")
    PAUSED("paused"),

    @SerializedName("stopping")
    STOPPING("stopping"),

    @SerializedName("stopped")
    STOPPED("stopped"),

    @SerializedName("uploading")
    UPLOADING("uploading"),

    @SerializedName("finished")
    FINISHED("finished"),

    @SerializedName("failed")
    FAILED("failed"),

    @SerializedName("deleted")
    DELETED("deleted"),

    @SerializedName("aborted")
    ABORTED("aborted")
}

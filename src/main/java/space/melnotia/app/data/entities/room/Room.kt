/*
 * Describes a room received through Gson, with JSON keys mapped by SerializedName, and passes it
 * between Android components as a Parcelable. writeToParcel writes the fields in declaration
 * order, and the private Parcel constructor reads them back in that same order, so the two must
 * change together. Strings are written directly. Every other nullable field is written as a
 * presence int, 0 for null and 1 for present, followed by its value. CREATOR sends
 * createFromParcel to the private constructor.
 */
package space.melnotia.app.data.entities.room

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator
import space.melnotia.app.data.network.entities.request.RoomJoinSettings

/**
 * All fields are nullable, so a partial JSON object still deserializes. memberCount is the only
 * var and can be updated after creation.
 */
data class Room(
    val id: String?,
    val parentRoomId: String?,
    val name: String?,
    val spaceId: String?,
    val appId: String?,
    val alias: String?,
    val channelId: String?,
    val type: RoomType?,
    val isChatAllowed: Boolean?,
    @SerializedName("isScreensharingAllowed")
    val isScreenSharingAllowed: Boolean?,
    @SerializedName("isAutoRecordingAllowed")
    val isAutoRoomRecordingAllowed: Boolean?,
    val isMicrophonePublishingAllowed: Boolean?,
    val isCameraPublishingAllowed: Boolean?,
    val isScreenMediaPublishingAllowed: Boolean?,
    var memberCount: Int?,
    val waitingRoomAudience: WaitingRoomAudience?,
    val joinSettings: RoomJoinSettings?,
    @SerializedName("roleInRoom")
    val role: RoomRole?,
    val isSelfRenamingAllowed: Boolean?,
    val isHandRaisingAllowed: Boolean?
) : Parcelable {
    /**
     * Each argument expression runs in order and takes the next values from the parcel, so the
     * argument order must match the write order exactly. A mismatch shifts every later field.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else RoomType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else WaitingRoomAudience.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else parcelableCreator<RoomJoinSettings>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else RoomRole.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
    )

    /**
     * Writes the same sequence the private constructor reads, so a new field must go at the same
     * position in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(parentRoomId)
            writeString(name)
            writeString(spaceId)
            writeString(appId)
            writeString(alias)
            writeString(channelId)
            if (type == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(type.name)
            }
            if (isChatAllowed == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isChatAllowed) 1 else 0)
            }
            if (isScreenSharingAllowed == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isScreenSharingAllowed) 1 else 0)
            }
            if (isAutoRoomRecordingAllowed == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isAutoRoomRecordingAllowed) 1 else 0)
            }
            if (isMicrophonePublishingAllowed == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isMicrophonePublishingAllowed) 1 else 0)
            }
            if (isCameraPublishingAllowed == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isCameraPublishingAllowed) 1 else 0)
            }
            if (isScreenMediaPublishingAllowed == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isScreenMediaPublishingAllowed) 1 else 0)
            }
            if (memberCount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // memberCount is a var, so Kotlin cannot smart-cast it after the null check, and
                // the !! is needed here.
                writeInt(memberCount!!)
            }
            if (waitingRoomAudience == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(waitingRoomAudience.name)
            }
            if (joinSettings == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The nested object writes itself inline into this same parcel, with flags passed
                // through.
                joinSettings.writeToParcel(this, flags)
            }
            if (role == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(role.name)
            }
            if (isSelfRenamingAllowed == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isSelfRenamingAllowed) 1 else 0)
            }
            if (isHandRaisingAllowed == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isHandRaisingAllowed) 1 else 0)
            }
        }
    }

    /**
     * Returns 0, declaring no special objects such as file descriptors in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Room> {
        override fun createFromParcel(parcel: Parcel): Room {
            return Room(parcel)
        }

        /**
         * Used when a parcel holds an array of rooms. Slots start null and are filled by the
         * caller.
         */
        override fun newArray(size: Int): Array<Room?> {
            return arrayOfNulls(size)
        }
    }
}

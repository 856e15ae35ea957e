/*
 * Holds two nullable feature flags for a tariff plan, filled by Gson from the JSON keys "chat" and
 * "cloudRecording", and moves them through an Android Parcel. writeToParcel and the private Parcel
 * constructor must agree on field order. Each flag is written as a presence int, followed by a 0/1
 * int when the flag is present.
 */
package space.melnotia.app.data.entities.tariff_plans

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FeaturesSet(

        @SerializedName("chat")
        val isChatAvailable: Boolean?,

        @SerializedName("cloudRecording")
        val isRoomRecordingAvailable: Boolean?

    ) : Parcelable {

    /**
     * Reads back what writeToParcel wrote. A 0 marker yields null without reading a second int.
     * Otherwise the next int maps nonzero to true, so the pair 1,0 decodes to false.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let {if (it == 0) null else parcel.readInt() != 0},
        parcel.readInt().let {if (it == 0) null else parcel.readInt() != 0}) {
    }

    /**
     * Writes chat first, then recording. Reordering either here or in the constructor would swap
     * or misread the flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        isChatAvailable.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }

        isRoomRecordingAvailable.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeaturesSet> {
        override fun createFromParcel(parcel: Parcel): FeaturesSet {
            return FeaturesSet(parcel)
        }

        override fun newArray(size: Int): Array<FeaturesSet?> {
            return arrayOfNulls(size)
        }
    }

}

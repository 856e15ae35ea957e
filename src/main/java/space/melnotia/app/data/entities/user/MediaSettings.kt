/*
 * Carries audio and video on/off flags across Android parcels, storing each flag as an int (1 or
 * 0) that the creator reads back.
 */
package space.melnotia.app.data.entities.user

import android.os.Parcel
import android.os.Parcelable

data class MediaSettings(var isAudioEnabled: Boolean, var isVideoEnabled: Boolean) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isAudioEnabled) 1 else 0)
        out.writeInt(if (isVideoEnabled) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<MediaSettings> {
        override fun createFromParcel(source: Parcel): MediaSettings {
            // Reads the ints in the order they were written, audio before video; any nonzero value
            // gives true.
            return MediaSettings(source.readInt() != 0, source.readInt() != 0)
        }

        override fun newArray(size: Int) = arrayOfNulls<MediaSettings>(size)
    }
}

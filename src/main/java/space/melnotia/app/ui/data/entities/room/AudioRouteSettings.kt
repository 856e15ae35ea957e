/*
 * Maps the SDK's audio route kinds onto UI entries that each carry an icon and a title resource,
 * and passes those entries through a Parcel by their constant name. valueOf(kind) converts from
 * AudioRouteKind. writeToParcel stores the name, and Creator turns it back into a constant with
 * the String valueOf, so both sides must share the same set of constant names.
 */
package space.melnotia.app.ui.data.entities.room

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import space.melnotia.app.R
import space.melnotia.sdk.media.audio.AudioRouteKind

enum class AudioRouteSettings(
    @DrawableRes val iconResourceId: Int,
    @StringRes val titleResourceId: Int,
) : Parcelable {
    BLUETOOTH(R.drawable.ic_bluetooth_outline, R.string.bluetooth),
    LOUD_SPEAKER(R.drawable.ic_sound_on_outline, R.string.loud_speaker),
    HEADSET(R.drawable.ic_headphones_outline, R.string.headphones),
    MUTED(R.drawable.ic_sound_off_outline, R.string.sound_off),
    /**
     * NOTHING reuses MUTED's icon and title, so the two look the same on screen and differ only by
     * constant.
     */
    NOTHING(R.drawable.ic_sound_off_outline, R.string.sound_off);

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<AudioRouteSettings> = Creator()

        fun valueOf(kind: AudioRouteKind): AudioRouteSettings {
            return when (kind) {
                AudioRouteKind.Bluetooth -> BLUETOOTH
                AudioRouteKind.LoudSpeaker -> LOUD_SPEAKER
                AudioRouteKind.Headset -> HEADSET
                AudioRouteKind.Muted -> MUTED
                AudioRouteKind.Nothing -> NOTHING
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<AudioRouteSettings> {
        override fun createFromParcel(parcel: Parcel): AudioRouteSettings {
            // This throws if the parcel holds a null string, and valueOf throws
            // IllegalArgumentException for a name with no matching constant.
            return AudioRouteSettings.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AudioRouteSettings?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries the one required settingsType navigation argument for the settings bottom sheet, and
 * converts it to and from a Bundle or a SavedStateHandle under the key "settingsType". The writers
 * choose between putParcelable and putSerializable by checking at runtime which interface
 * MeetingRoomSettingType implements. The readers check the same condition before casting the
 * stored value back. Both readers throw IllegalArgumentException when the key is missing or holds
 * null, so a caller always gets a non-null settingsType.
 */
package space.melnotia.app.ui.fragments.room.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomSettingType

data class MeetingRoomSettingsContainerBottomSheetDialogFragmentArgs(
    val settingsType: MeetingRoomSettingType
) : NavArgs {
    /**
     * The suppression silences the cast warning, because each cast only runs in the branch whose
     * isAssignableFrom check has passed.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(MeetingRoomSettingType::class.java)) {
            result.putParcelable("settingsType", this.settingsType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MeetingRoomSettingType::class.java)) {
            result.putSerializable("settingsType", this.settingsType as Serializable)
        } else {
            // A type that implements neither interface makes every call throw, whatever value is
            // held.
            throw UnsupportedOperationException(
                MeetingRoomSettingType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(MeetingRoomSettingType::class.java)) {
            result.set("settingsType", this.settingsType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MeetingRoomSettingType::class.java)) {
            result.set("settingsType", this.settingsType as Serializable)
        } else {
            throw UnsupportedOperationException(
                MeetingRoomSettingType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MeetingRoomSettingsContainerBottomSheetDialogFragmentArgs {
            // Setting the class loader before reading lets the Bundle unparcel the app's own
            // Parcelable classes. Without it, get could fail with ClassNotFoundException.
            bundle.classLoader =
                MeetingRoomSettingsContainerBottomSheetDialogFragmentArgs::class.java.classLoader
            val __settingsType : MeetingRoomSettingType?
            if (bundle.containsKey("settingsType")) {
                // Both storage forms are read with the same untyped get followed by a cast, so one
                // check covers both.
                if (Parcelable::class.java.isAssignableFrom(MeetingRoomSettingType::class.java) ||
                    Serializable::class.java.isAssignableFrom(MeetingRoomSettingType::class.java)) {
                    // Any other type stored under the key makes this cast throw
                    // ClassCastException.
                    __settingsType =
                        bundle.get("settingsType") as MeetingRoomSettingType?
                } else {
                    throw UnsupportedOperationException(
                        MeetingRoomSettingType::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A null stored explicitly under the key is rejected separately from a missing
                // key, and the message says which case happened.
                if (__settingsType == null) {
                    throw IllegalArgumentException("Argument \"settingsType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException(
                    "Required argument \"settingsType\" is missing and does not have an android:defaultValue"
                )
            }
            return MeetingRoomSettingsContainerBottomSheetDialogFragmentArgs(__settingsType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                MeetingRoomSettingsContainerBottomSheetDialogFragmentArgs {
            val __settingsType : MeetingRoomSettingType?
            if (savedStateHandle.contains("settingsType")) {
                if (Parcelable::class.java.isAssignableFrom(MeetingRoomSettingType::class.java) ||
                    Serializable::class.java.isAssignableFrom(MeetingRoomSettingType::class.java)) {
                    __settingsType =
                        savedStateHandle.get<Any?>("settingsType") as MeetingRoomSettingType?
                } else {
                    throw UnsupportedOperationException(
                            MeetingRoomSettingType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__settingsType == null) {
                    throw IllegalArgumentException(
                        "Argument \"settingsType\" is marked as non-null but was passed a null value"
                    )
                }
            } else {
                throw IllegalArgumentException(
                    "Required argument \"settingsType\" is missing and does not have an android:defaultValue"
                )
            }
            return MeetingRoomSettingsContainerBottomSheetDialogFragmentArgs(__settingsType)
        }
    }
}

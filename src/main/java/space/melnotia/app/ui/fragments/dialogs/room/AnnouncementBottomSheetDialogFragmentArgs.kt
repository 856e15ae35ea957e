/*
 * Holds the one required, non-null Announcement navigation argument and converts it to and from a
 * Bundle or a SavedStateHandle under the key "announcement". The writers check Announcement's
 * class at runtime and store it as Parcelable, or else as Serializable. The readers accept either
 * form and reject a missing key or a null value with IllegalArgumentException. If Announcement
 * implements neither interface, every conversion throws UnsupportedOperationException. Values
 * written by toBundle are meant to be read by fromBundle, and likewise for the SavedStateHandle
 * pair.
 */
package space.melnotia.app.ui.fragments.dialogs.room

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import space.melnotia.app.data.entities.room.Announcement

data class AnnouncementBottomSheetDialogFragmentArgs(
  val announcement: Announcement
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is made on the declared class, not on the instance, so the branch is fixed for the
    // whole build; Parcelable wins when Announcement implements both.
    if (Parcelable::class.java.isAssignableFrom(Announcement::class.java)) {
      result.putParcelable("announcement", this.announcement as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Announcement::class.java)) {
      result.putSerializable("announcement", this.announcement as Serializable)
    } else {
      throw UnsupportedOperationException(Announcement::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(Announcement::class.java)) {
      result.set("announcement", this.announcement as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Announcement::class.java)) {
      result.set("announcement", this.announcement as Serializable)
    } else {
      throw UnsupportedOperationException(Announcement::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AnnouncementBottomSheetDialogFragmentArgs {
      // The bundle gets this class's loader so that unparceling the stored Announcement can
      // resolve the app's own classes.
      bundle.setClassLoader(AnnouncementBottomSheetDialogFragmentArgs::class.java.classLoader)
      val __announcement : Announcement?
      if (bundle.containsKey("announcement")) {
        if (Parcelable::class.java.isAssignableFrom(Announcement::class.java) ||
            Serializable::class.java.isAssignableFrom(Announcement::class.java)) {
          // Whatever object sits under the key is cast to Announcement?, so a value of another
          // type stored there fails with ClassCastException rather than being skipped.
          __announcement = bundle.get("announcement") as Announcement?
        } else {
          throw UnsupportedOperationException(Announcement::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // This separates a key that is present but holds null from a key that is absent, which is
        // handled in the else branch below.
        if (__announcement == null) {
          throw IllegalArgumentException("Argument \"announcement\" is marked as non-null but was passed a null value.")
        }
      } else {
        // No default value exists, so a Bundle without the key cannot produce arguments at all.
        throw IllegalArgumentException("Required argument \"announcement\" is missing and does not have an android:defaultValue")
      }
      return AnnouncementBottomSheetDialogFragmentArgs(__announcement)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        AnnouncementBottomSheetDialogFragmentArgs {
      val __announcement : Announcement?
      if (savedStateHandle.contains("announcement")) {
        if (Parcelable::class.java.isAssignableFrom(Announcement::class.java) ||
            Serializable::class.java.isAssignableFrom(Announcement::class.java)) {
          // The typed get is unchecked, so a wrong-typed value surfaces only when it is later used
          // as an Announcement.
          __announcement = savedStateHandle.get<Announcement?>("announcement")
        } else {
          throw UnsupportedOperationException(Announcement::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__announcement == null) {
          throw IllegalArgumentException("Argument \"announcement\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"announcement\" is missing and does not have an android:defaultValue")
      }
      return AnnouncementBottomSheetDialogFragmentArgs(__announcement)
    }
  }
}

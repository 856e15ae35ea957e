/*
 * Carries the one required RoomMenuData navigation argument under the key "menuData", both into
 * and out of a Bundle or a SavedStateHandle. The writers check at run time which of Parcelable or
 * Serializable RoomMenuData implements, and store the value in that form. The readers require the
 * key to be present and its value to be non-null. Either failure is reported as an
 * IllegalArgumentException, so toBundle followed by fromBundle rebuilds the args from the stored
 * value.
 */
package space.melnotia.app.ui.fragments.dialogs.room

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import space.melnotia.app.ui.data.entities.room.RoomMenuData

data class RoomMenuBottomSheetDialogFragmentArgs(
  val menuData: RoomMenuData
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both interfaces is written with
    // putParcelable, and the cast cannot fail once this check passes.
    if (Parcelable::class.java.isAssignableFrom(RoomMenuData::class.java)) {
      result.putParcelable("menuData", this.menuData as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RoomMenuData::class.java)) {
      result.putSerializable("menuData", this.menuData as Serializable)
    } else {
      // Nothing is written in this case; the call fails instead of returning an empty Bundle.
      throw UnsupportedOperationException(RoomMenuData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Uses the same key and the same type checks as toBundle, so fromSavedStateHandle can read the
   * result.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(RoomMenuData::class.java)) {
      result.set("menuData", this.menuData as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RoomMenuData::class.java)) {
      result.set("menuData", this.menuData as Serializable)
    } else {
      throw UnsupportedOperationException(RoomMenuData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RoomMenuBottomSheetDialogFragmentArgs {
      // The class loader is set before get so that the Bundle can recreate the stored RoomMenuData
      // class when it is unparcelled.
      bundle.setClassLoader(RoomMenuBottomSheetDialogFragmentArgs::class.java.getClassLoader())
      val __menuData : RoomMenuData?
      if (bundle.containsKey("menuData")) {
        if (Parcelable::class.java.isAssignableFrom(RoomMenuData::class.java) ||
            Serializable::class.java.isAssignableFrom(RoomMenuData::class.java)) {
          // bundle.get covers both storage forms, and the nullable cast lets a stored null reach
          // the check below rather than fail as a cast.
          __menuData = bundle.get("menuData") as RoomMenuData?
        } else {
          throw UnsupportedOperationException(RoomMenuData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // menuData is non-nullable in the constructor, so a key that is present but null is
        // rejected just like a missing one.
        if (__menuData == null) {
          throw IllegalArgumentException("Argument \"menuData\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"menuData\" is missing and does not have an android:defaultValue")
      }
      return RoomMenuBottomSheetDialogFragmentArgs(__menuData)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RoomMenuBottomSheetDialogFragmentArgs {
      // Follows the same rules as fromBundle: a missing key and a stored null both throw
      // IllegalArgumentException.
      val __menuData : RoomMenuData?
      if (savedStateHandle.contains("menuData")) {
        if (Parcelable::class.java.isAssignableFrom(RoomMenuData::class.java) ||
            Serializable::class.java.isAssignableFrom(RoomMenuData::class.java)) {
          __menuData = savedStateHandle.get<RoomMenuData?>("menuData")
        } else {
          throw UnsupportedOperationException(RoomMenuData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__menuData == null) {
          throw IllegalArgumentException("Argument \"menuData\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"menuData\" is missing and does not have an android:defaultValue")
      }
      return RoomMenuBottomSheetDialogFragmentArgs(__menuData)
    }
  }
}

/*
 * Holds the user info input screen's arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "roomAlias" and "currentTariffPlan". When writing, the alias
 * goes in as a string and the plan goes in through whichever of Parcelable or Serializable
 * TariffPlan implements. When reading, the alias must be present and non-null, or
 * IllegalArgumentException is thrown. A missing plan key becomes null.
 */
package space.melnotia.app.ui.fragments.room_settings

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import space.melnotia.app.data.entities.tariff_plans.TariffPlan

data class UserInfoInputFragmentArgs(
  val roomAlias: String,
  val currentTariffPlan: TariffPlan? = null
) : NavArgs {
  /**
   * If TariffPlan implements neither interface, the plan key is never written, and reading it back
   * yields null.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("roomAlias", this.roomAlias)
    // Parcelable is checked first, so a type that implements both is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java)) {
      result.putParcelable("currentTariffPlan", this.currentTariffPlan as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
      result.putSerializable("currentTariffPlan", this.currentTariffPlan as Serializable?)
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("roomAlias", this.roomAlias)
    if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java)) {
      result.set("currentTariffPlan", this.currentTariffPlan as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
      result.set("currentTariffPlan", this.currentTariffPlan as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): UserInfoInputFragmentArgs {
      // Sets the class loader so the bundle can rebuild app classes such as TariffPlan when it is
      // read.
      bundle.classLoader = UserInfoInputFragmentArgs::class.java.classLoader
      val __roomAlias : String?
      if (bundle.containsKey("roomAlias")) {
        __roomAlias = bundle.getString("roomAlias")
        // A key that is present but holds null is rejected just like a missing key.
        if (__roomAlias == null) {
          throw IllegalArgumentException("Argument \"roomAlias\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"roomAlias\" is missing and does not have an android:defaultValue")
      }
      val __currentTariffPlan : TariffPlan?
      if (bundle.containsKey("currentTariffPlan")) {
        if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java) ||
            Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
          // A present key holding null yields a null plan. A value of another type fails this cast
          // with ClassCastException.
          __currentTariffPlan = bundle.get("currentTariffPlan") as TariffPlan?
        } else {
          // This is reached only when the key is present and TariffPlan implements neither
          // interface.
          throw UnsupportedOperationException(TariffPlan::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __currentTariffPlan = null
      }
      return UserInfoInputFragmentArgs(__roomAlias, __currentTariffPlan)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): UserInfoInputFragmentArgs {
      val __roomAlias : String?
      if (savedStateHandle.contains("roomAlias")) {
        __roomAlias = savedStateHandle["roomAlias"]
        if (__roomAlias == null) {
          throw IllegalArgumentException("Argument \"roomAlias\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"roomAlias\" is missing and does not have an android:defaultValue")
      }
      val __currentTariffPlan : TariffPlan?
      if (savedStateHandle.contains("currentTariffPlan")) {
        if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java) ||
            Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
          // The stored value is read with an unchecked cast to TariffPlan?, relying on the type
          // checked above.
          __currentTariffPlan = savedStateHandle["currentTariffPlan"]
        } else {
          throw UnsupportedOperationException(TariffPlan::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __currentTariffPlan = null
      }
      return UserInfoInputFragmentArgs(__roomAlias, __currentTariffPlan)
    }
  }
}

/*
 * Carries the single required roomAlias argument for the sign-up-success screen and converts it to
 * and from a Bundle or a SavedStateHandle under the key "roomAlias". Both from-methods reject a
 * missing key or a null value with IllegalArgumentException, so any instance they return holds a
 * non-null alias.
 */
package space.melnotia.app.ui.fragments.sign_up_successfully

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SignUpSuccessfullyFragmentArgs(
  public val roomAlias: String,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("roomAlias", this.roomAlias)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("roomAlias", this.roomAlias)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SignUpSuccessfullyFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read from it.
      bundle.classLoader = SignUpSuccessfullyFragmentArgs::class.java.classLoader
      val __roomAlias : String?
      if (bundle.containsKey("roomAlias")) {
        __roomAlias = bundle.getString("roomAlias")
        // A key that is present but maps to null is rejected just like an absent key, because the
        // property is non-null.
        if (__roomAlias == null) {
          throw IllegalArgumentException("Argument \"roomAlias\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"roomAlias\" is missing and does not have an android:defaultValue")
      }
      return SignUpSuccessfullyFragmentArgs(__roomAlias)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SignUpSuccessfullyFragmentArgs {
      val __roomAlias : String?
      if (savedStateHandle.contains("roomAlias")) {
        __roomAlias = savedStateHandle["roomAlias"]
        if (__roomAlias == null) {
          throw IllegalArgumentException("Argument \"roomAlias\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"roomAlias\" is missing and does not have an android:defaultValue")
      }
      return SignUpSuccessfullyFragmentArgs(__roomAlias)
    }
  }
}

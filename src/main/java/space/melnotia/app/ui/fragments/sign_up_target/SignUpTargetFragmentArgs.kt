/*
 * Moves the required email argument of the sign-up target screen between a Bundle, a
 * SavedStateHandle and a typed object. toBundle and toSavedStateHandle write the value under the
 * key "email", and fromBundle and fromSavedStateHandle read it back from that same key, so the key
 * string must match on every side. Both readers throw IllegalArgumentException when the key is
 * absent or its value is null.
 */
package space.melnotia.app.ui.fragments.sign_up_target

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Holds the arguments for the sign-up target screen; email is required and non-null, with no
 * default value.
 */
data class SignUpTargetFragmentArgs(
  public val email: String,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("email", this.email)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("email", this.email)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SignUpTargetFragmentArgs {
      // The class loader is set on the bundle before any value is read, so the bundle unpacks its
      // contents with the app's classes.
      bundle.classLoader = SignUpTargetFragmentArgs::class.java.classLoader
      // Declared nullable because getString can return null; the checks below leave it non-null,
      // which lets the constructor call accept it by smart cast.
      val __email : String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
        // A key that is present but holds null is rejected just like a missing key, because
        // email is non-null.
        if (__email == null) {
          throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
      }
      return SignUpTargetFragmentArgs(__email)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SignUpTargetFragmentArgs {
      val __email : String?
      if (savedStateHandle.contains("email")) {
        __email = savedStateHandle["email"]
        if (__email == null) {
          throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
      }
      return SignUpTargetFragmentArgs(__email)
    }
  }
}

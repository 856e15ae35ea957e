/*
 * Holds the warning dialog's single nullable message argument. It writes the message under the key
 * "message" to a Bundle or a SavedStateHandle and reads it back. The key is required, but its
 * value may be null.
 */
package space.melnotia.app.ui.fragments.dialogs.warning

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WarningBottomSheetDialogFragmentArgs(
  val message: String?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // putString stores a null message as well, so the key stays present and fromBundle accepts it.
    result.putString("message", this.message)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("message", this.message)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WarningBottomSheetDialogFragmentArgs {
      bundle.setClassLoader(WarningBottomSheetDialogFragmentArgs::class.java.getClassLoader())
      val __message : String?
      if (bundle.containsKey("message")) {
        __message = bundle.getString("message")
      } else {
        throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
      }
      return WarningBottomSheetDialogFragmentArgs(__message)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WarningBottomSheetDialogFragmentArgs {
      val __message : String?
      if (savedStateHandle.contains("message")) {
        // A stored null is kept as null here, just as in fromBundle.
        __message = savedStateHandle["message"]
      } else {
        throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
      }
      return WarningBottomSheetDialogFragmentArgs(__message)
    }
  }
}

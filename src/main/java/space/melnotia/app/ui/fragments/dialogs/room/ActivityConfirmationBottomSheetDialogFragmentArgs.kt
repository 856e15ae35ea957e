/*
 * Carries the one required Long argument of the activity confirmation dialog, and converts it to
 * and from a Bundle or a SavedStateHandle under the key "timeUntilEndOfCallInMillis". toBundle
 * pairs with fromBundle, and toSavedStateHandle pairs with fromSavedStateHandle. Both readers
 * throw IllegalArgumentException when the key is absent, so every caller must supply it.
 */
package space.melnotia.app.ui.fragments.dialogs.room

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ActivityConfirmationBottomSheetDialogFragmentArgs(
    val timeUntilEndOfCallInMillis: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("timeUntilEndOfCallInMillis", this.timeUntilEndOfCallInMillis)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("timeUntilEndOfCallInMillis", this.timeUntilEndOfCallInMillis)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle):
                ActivityConfirmationBottomSheetDialogFragmentArgs {
            bundle.setClassLoader(ActivityConfirmationBottomSheetDialogFragmentArgs::class.java.classLoader)
            val __timeUntilEndOfCallInMillis : Long
            // Needs the containsKey check because getLong returns 0 for a missing key, which would
            // look the same as a real zero duration.
            if (bundle.containsKey("timeUntilEndOfCallInMillis")) {
                __timeUntilEndOfCallInMillis = bundle.getLong("timeUntilEndOfCallInMillis")
            } else {
                throw IllegalArgumentException("Required argument \"timeUntilEndOfCallInMillis\" is missing and does not have an android:defaultValue")
            }
            return ActivityConfirmationBottomSheetDialogFragmentArgs(__timeUntilEndOfCallInMillis)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ActivityConfirmationBottomSheetDialogFragmentArgs {
            // Nullable because reading a SavedStateHandle yields a nullable value; a present key
            // holding null is rejected below rather than becoming 0.
            val __timeUntilEndOfCallInMillis : Long?
            if (savedStateHandle.contains("timeUntilEndOfCallInMillis")) {
                __timeUntilEndOfCallInMillis = savedStateHandle["timeUntilEndOfCallInMillis"]
                if (__timeUntilEndOfCallInMillis == null) {
                    throw IllegalArgumentException("Argument \"timeUntilEndOfCallInMillis\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"timeUntilEndOfCallInMillis\" is missing and does not have an android:defaultValue")
            }
            return ActivityConfirmationBottomSheetDialogFragmentArgs(__timeUntilEndOfCallInMillis)
        }
    }
}

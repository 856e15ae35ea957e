/*
 * Carries the single required roomId string into the user-list screen and converts it to and from
 * a Bundle or a SavedStateHandle under the same "roomId" key. The to-methods write the key. The
 * from-methods read it back and reject a missing key or a null value with
 * IllegalArgumentException, so any value that reaches the constructor is non-null.
 */
package space.melnotia.app.ui.fragments.room.user_list

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class UserListFragmentArgs(
    val roomId: String,
) : NavArgs {
    @Suppress("CanBeVal", "LocalVariableName")
    fun toBundle(): Bundle = Bundle().apply {
        putString("roomId", this@UserListFragmentArgs.roomId)
    }

    @Suppress("CanBeVal", "LocalVariableName")
    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        set("roomId", this@UserListFragmentArgs.roomId)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserListFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.classLoader = UserListFragmentArgs::class.java.classLoader
            val __roomId : String?
            if (bundle.containsKey("roomId")) {
                __roomId = bundle.getString("roomId")
                if (__roomId == null) {
                    throw IllegalArgumentException("Argument \"roomId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"roomId\" is missing and does not have an android:defaultValue")
            }
            return UserListFragmentArgs(__roomId)
        }
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): UserListFragmentArgs {
            val __roomId : String?
            if (savedStateHandle.contains("roomId")) {
                // The value is read as String?, so a key that is present but holds null is
                // rejected separately from a missing key.
                __roomId = savedStateHandle["roomId"]
                if (__roomId == null) {
                    throw IllegalArgumentException("Argument \"roomId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"roomId\" is missing and does not have an android:defaultValue")
            }
            return UserListFragmentArgs(__roomId)
        }
    }
}

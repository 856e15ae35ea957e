/*
 * Navigation arguments for the room-creation screen: a required space id and an optional current
 * tariff plan. Arguments are written to and read back from either a Bundle or a SavedStateHandle
 * under the keys "spaceId" and "currentTariffPlan". The readers enforce that spaceId is present
 * and non-null, while a missing tariff plan key yields null. For example,
 * CreateRoomFragmentArgs("s1").toBundle() stores "s1" and a null plan, and fromBundle on that
 * bundle returns equal args.
 */
package space.melnotia.app.ui.fragments.create_room

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import space.melnotia.app.data.entities.tariff_plans.TariffPlan

data class CreateRoomFragmentArgs(
    val spaceId: String,
    val currentTariffPlan: TariffPlan? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("spaceId", this.spaceId)
        // The check tests the TariffPlan class, not the value, so a null plan is still stored
        // under its key; if TariffPlan were neither Parcelable nor Serializable, the key would be
        // left out.
        if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java)) {
            result.putParcelable("currentTariffPlan", this.currentTariffPlan as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
            result.putSerializable("currentTariffPlan", this.currentTariffPlan as Serializable?)
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("spaceId", this.spaceId)
        if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java)) {
            result.set("currentTariffPlan", this.currentTariffPlan as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
            result.set("currentTariffPlan", this.currentTariffPlan as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateRoomFragmentArgs {
            // Sets the app class loader so that app classes stored in the bundle can be
            // unmarshalled.
            bundle.classLoader = CreateRoomFragmentArgs::class.java.classLoader
            val __spaceId : String?
            if (bundle.containsKey("spaceId")) {
                __spaceId = bundle.getString("spaceId")
                if (__spaceId == null) {
                    throw IllegalArgumentException("Argument \"spaceId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }
            val __currentTariffPlan : TariffPlan?
            if (bundle.containsKey("currentTariffPlan")) {
                if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java) ||
                        Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
                    // bundle.get returns the value whatever way it was stored, and the cast
                    // restores the TariffPlan type.
                    __currentTariffPlan = bundle.get("currentTariffPlan") as TariffPlan?
                } else {
                    throw UnsupportedOperationException(TariffPlan::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __currentTariffPlan = null
            }
            return CreateRoomFragmentArgs(__spaceId, __currentTariffPlan)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CreateRoomFragmentArgs {
            // Applies the same rules as fromBundle; no class loader is set here.
            val __spaceId : String?
            if (savedStateHandle.contains("spaceId")) {
                __spaceId = savedStateHandle["spaceId"]
                if (__spaceId == null) {
                    throw IllegalArgumentException("Argument \"spaceId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }
            val __currentTariffPlan : TariffPlan?
            if (savedStateHandle.contains("currentTariffPlan")) {
                __currentTariffPlan = if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java) ||
                        Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
                    savedStateHandle["currentTariffPlan"]
                } else {
                    throw UnsupportedOperationException(TariffPlan::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __currentTariffPlan = null
            }
            return CreateRoomFragmentArgs(__spaceId, __currentTariffPlan)
        }
    }
}

/*
 * Carries the single required "info" argument of the quality-assessment dialog and moves it
 * between this data class and a Bundle or SavedStateHandle under the key "info". The two writers
 * store the value as Parcelable when its class implements Parcelable, otherwise as Serializable,
 * and throw if it is neither. The two companion readers look up the same key and turn a missing
 * key or a stored null into IllegalArgumentException, so writer and reader must agree on "info".
 */
package space.melnotia.app.ui.fragments.dialogs.quality_assessment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentRoomInfo

data class QualityAssessmentBottomSheetDialogFragmentArgs(
    val info: QualityAssessmentRoomInfo
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a class implementing both interfaces goes through
        // putParcelable; the test is on the static class, so every call takes the same branch.
        if (Parcelable::class.java.isAssignableFrom(QualityAssessmentRoomInfo::class.java)) {
            result.putParcelable("info", this.info as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(QualityAssessmentRoomInfo::class.java)) {
            result.putSerializable("info", this.info as Serializable)
        } else {
            // With neither interface the method throws instead of returning a Bundle without
            // "info".
            throw UnsupportedOperationException(QualityAssessmentRoomInfo::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(QualityAssessmentRoomInfo::class.java)) {
            // SavedStateHandle.set takes any value, so this branch differs from the Serializable
            // one only in the cast.
            result.set("info", this.info as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(QualityAssessmentRoomInfo::class.java)) {
            result.set("info", this.info as Serializable)
        } else {
            throw UnsupportedOperationException(QualityAssessmentRoomInfo::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QualityAssessmentBottomSheetDialogFragmentArgs {
            // Sets the loader used when the Bundle unmarshals the stored object, so
            // QualityAssessmentRoomInfo can be resolved from this app's classes.
            bundle.setClassLoader(QualityAssessmentBottomSheetDialogFragmentArgs::class.java.classLoader)
            val __info : QualityAssessmentRoomInfo?
            if (bundle.containsKey("info")) {
                if (Parcelable::class.java.isAssignableFrom(QualityAssessmentRoomInfo::class.java) ||
                        Serializable::class.java.isAssignableFrom(QualityAssessmentRoomInfo::class.java)) {
                    // bundle.get returns the object however it was stored; the cast to a nullable
                    // type lets an explicitly stored null reach the check below instead of failing
                    // here.
                    __info = bundle.get("info") as QualityAssessmentRoomInfo?
                } else {
                    throw UnsupportedOperationException(QualityAssessmentRoomInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected separately from a missing key,
                // since the property is non-null.
                if (__info == null) {
                    throw IllegalArgumentException("Argument \"info\" is marked as non-null but was passed a null value.")
                }
            } else {
                // No default exists, so a Bundle without "info" cannot produce arguments.
                throw IllegalArgumentException("Required argument \"info\" is missing and does not have an android:defaultValue")
            }
            return QualityAssessmentBottomSheetDialogFragmentArgs(__info)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                QualityAssessmentBottomSheetDialogFragmentArgs {
            val __info : QualityAssessmentRoomInfo?
            if (savedStateHandle.contains("info")) {
                if (Parcelable::class.java.isAssignableFrom(QualityAssessmentRoomInfo::class.java) ||
                        Serializable::class.java.isAssignableFrom(QualityAssessmentRoomInfo::class.java)) {
                    // Unlike fromBundle, no class loader is set before reading; the handle returns
                    // whatever value was set under "info".
                    __info = savedStateHandle.get<QualityAssessmentRoomInfo?>("info")
                } else {
                    throw UnsupportedOperationException(QualityAssessmentRoomInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__info == null) {
                    throw IllegalArgumentException("Argument \"info\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"info\" is missing and does not have an android:defaultValue")
            }
            return QualityAssessmentBottomSheetDialogFragmentArgs(__info)
        }
    }
}

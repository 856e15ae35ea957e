/*
 * Profile menu entries, each pairing a title string with an icon, parcelable so they can be passed
 * between screens.
 */
package space.melnotia.app.ui.data.entities.profile

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize
import space.melnotia.app.R

@Parcelize
enum class ProfileMenuItem(
  @StringRes val titleResId: Int,
  @DrawableRes val iconResId: Int
) : Parcelable {
  LOG_OUT(R.string.button_log_out, R.drawable.ic_sign_out),
  DELETE_ACCOUNT(R.string.button_delete_account, R.drawable.ic_delete_account);

  companion object {
    /**
     * Matches the exact, case-sensitive constant name; null or unmatched input gives null.
     */
    fun valueOf(stringValue: String?): ProfileMenuItem? {
      stringValue ?: return null

      return values().find {
        it.name == stringValue
      }
    }
  }
}

/*
 * Ties each kind of network error to a string resource and looks up its text through
 * ResourcesUtils whenever getMessage is called, so callers pass the enum around and resolve text
 * only when showing it.
 */
package space.melnotia.app.data.network.errors

import androidx.annotation.StringRes
import space.melnotia.app.R
import space.melnotia.utils.resources.ResourcesUtils

enum class NetworkErrorMessage(@StringRes private val messageStringRes: Int) {
    SERVER_ERROR(R.string.error_server),
    NO_INTERNET_CONNECTION(R.string.error_no_internet_connection),
    UNKNOWN(R.string.error_unknown),
    DATA_PARSING(R.string.error_data_parsing),
    SLOW_INTERNET_CONNECTION(R.string.error_slow_internet_connection),
    NOT_AUTHORIZED(R.string.error_authorization);

    fun getMessage() = ResourcesUtils.getString(messageStringRes)
}

/*
 * Opens links in a Custom Tab that initializeCustomTabsIntent styles once, so that call must come
 * before openLink. openLink first asks the package manager whether any activity handles a
 * browsable https view. If one does, it normalises the URL and launches the stored intent.
 * Otherwise it shows the localized error through the caller's callback or a short toast.
 */
package space.melnotia.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import space.melnotia.app.R
import space.melnotia.utils.resources.ResourcesUtils

internal class CustomTabsExtension(private val context: Context) {

    /**
     * Only initializeCustomTabsIntent sets this, so calling openLink before it while a browser is
     * present throws UninitializedPropertyAccessException.
     */
    private lateinit var customTabsIntent: CustomTabsIntent

    fun initializeCustomTabsIntent(
        toolbarColor: Int = ResourcesUtils.getColor(R.color.light_00),
        isUrlBarHidingEnabled: Boolean = true,
        isWebPageTitleVisible: Boolean = true
    ) {
        val customTabColorSchemeParams = CustomTabColorSchemeParams
            .Builder()
            .setToolbarColor(
                toolbarColor
            )
            .build()

        val builder = CustomTabsIntent.Builder()
        builder.setDefaultColorSchemeParams(customTabColorSchemeParams)
        builder.setUrlBarHidingEnabled(isUrlBarHidingEnabled) // hide url bar on scroll
        builder.setShowTitle(isWebPageTitleVisible) // show web page title
        customTabsIntent = builder.build()
    }

    fun openLink(url: String, onErrorAction: ((String) -> Unit)? = null) {
        if (isWebBrowserInstalled()) {
            val convertedUrl = convertToUri(url)
            customTabsIntent.launchUrl(context, convertedUrl)
        } else {
            val errorMessage = ResourcesUtils.getString(R.string.error_browser_not_installed)

            // A supplied callback replaces the toast, so the caller decides how the error is
            // shown.
            if (onErrorAction == null) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            } else {
                onErrorAction.invoke(errorMessage)
            }
        }
    }

    private fun isWebBrowserInstalled(): Boolean {
        val packageManager = context.packageManager
        val intent = Intent()
            .setAction(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.fromParts(HTTPS_SCHEME, "", null))
        // Flag 0 adds no extra match filtering, and an empty result means no activity can take the
        // link.
        val availableApps = packageManager.queryIntentActivities(
            intent,
            0
        )
        return availableApps.isNotEmpty()
    }

    private fun convertToUri(url: String): Uri {
        val parsedUri = Uri.parse(url)

        return if (parsedUri.scheme == null) {
            (HTTPS_SCHEME + SEPARATOR + parsedUri).toUri()

        } else {
            parsedUri
        }
    }

    private companion object {
        const val HTTPS_SCHEME = "https"
        const val SEPARATOR = ":"
    }
}

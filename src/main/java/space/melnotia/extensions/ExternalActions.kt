package space.melnotia.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class ExternalActions {

    /**
     * Opens the system settings screen of this app, where the user can grant denied permissions.
     */
    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Opens the app's page in the store app; without a store app the page opens in a browser.
     */
    fun openAppInStore(context: Context) {
        val packageName = context.packageName
        try {
            context.startActivity(createViewIntent(STORE_APP_URI + packageName))
        } catch (e: ActivityNotFoundException) {
            // Thrown when no app handles the store scheme; the web page is the fallback, and this
            // call throws in turn if nothing can open it.
            context.startActivity(createViewIntent(STORE_WEB_URI + packageName))
        }
    }

    private fun createViewIntent(uri: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    private companion object {
        const val STORE_APP_URI = "market://details?id="
        const val STORE_WEB_URI = "https://play.google.com/store/apps/details?id="
    }
}

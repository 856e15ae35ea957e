/*
 * Keeps one WebView per integer key in a process-wide map, so instances built with the same key
 * share and reuse it. Construction fetches or creates the entry; the update methods copy the
 * immutable data and write it back under the key found by matching WebView; destroy removes the
 * entry, stops loading and destroys the WebView.
 */
package space.melnotia.app.ui.extensions

import android.webkit.WebView

import space.melnotia.app.application.App

class PersistentWebViewExtension(hashCode: Int) {

    /**
     * Becomes null after destroy; from then on every accessor returns null and every update does
     * nothing.
     */
    private var data: PersistentWebViewData? = getPersistentWebViewData(hashCode)
    val webView: WebView? get() = data?.webView
    val requestedUrl: String? get() = data?.requestedUrl
    fun hasErrorWithRequestedUrl(): Boolean? = data?.hasErrorWithRequestedUrl

    fun destroy() {
        destroy(data)
        data = null
    }

    fun updateRequestedUrl(requestedUrl: String?) {
        // The data class is immutable, so a changed copy replaces both this field and the map
        // entry.
        data = data?.copy(requestedUrl = requestedUrl)?.apply { update(this) }
    }

    fun updateErrorStatus(hasErrorWithRequestedUrl: Boolean) {
        data = data
            ?.copy(hasErrorWithRequestedUrl = hasErrorWithRequestedUrl)
            ?.apply { update(this) }
    }

    private companion object {

        data class PersistentWebViewData(
            val webView: WebView,
            val requestedUrl: String?,
            val hasErrorWithRequestedUrl: Boolean,
        )

        // WebViews kept alive across instances, keyed by the owner's hash code
        val webViewDataByHashCode = mutableMapOf<Int, PersistentWebViewData>()

        /**
         * On a key miss it creates a WebView with the application context and stores it, so later
         * instances with that key get the same one.
         */
        fun getPersistentWebViewData(fragmentHashCode: Int): PersistentWebViewData {
            return webViewDataByHashCode[fragmentHashCode]
                ?: PersistentWebViewData(
                    webView = WebView(App.context),
                    requestedUrl = null,
                    hasErrorWithRequestedUrl = false,
                ).also { webViewDataByHashCode[fragmentHashCode] = it }
        }

        fun destroy(data: PersistentWebViewData?) {
            // The key is looked up by WebView rather than passed in, so a stale data copy still
            // finds its entry.
            val fragmentHashCode = getHashCodeByWebView(data) ?: return
            destroy(fragmentHashCode)
        }

        fun destroy(fragmentHashCode: Int) {
            val persistentWebViewData = webViewDataByHashCode
                .remove(fragmentHashCode)
                ?: return
            // Runs only when an entry was removed, so a second destroy does nothing.
            persistentWebViewData.webView.stopLoading()
            persistentWebViewData.webView.destroy()
        }

        fun update(data: PersistentWebViewData) {
            // An entry that has already been removed is not re-added.
            val oldKey = getHashCodeByWebView(data) ?: return
            webViewDataByHashCode[oldKey] = data
        }

        /**
         * Linear scan over all entries; returns null for null data or when no entry holds that
         * WebView.
         */
        fun getHashCodeByWebView(data: PersistentWebViewData?): Int? {
            if (data == null) return null
            return webViewDataByHashCode
                .entries
                .firstOrNull { it.value.webView == data.webView }
                ?.key
        }
    }
}

/*
 * Shows a Miro or Micro demonstration board in the meeting room fragment, using a WebView held by
 * PersistentWebViewExtension. Construction attaches that WebView to the layout container,
 * configures it and wires the fullscreen button. show rewrites the board link, puts it into an
 * HTML template and reveals the panel. The extension's requested URL and error flag are shared
 * state: loadBoard reads and sets them, and the WebViewClient callbacks set or clear the error
 * flag. Link clicks and fullscreen taps are passed on through the listener.
 */
package space.melnotia.app.ui.views.room

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.net.toUri
import space.melnotia.app.R
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.databinding.MeetingRoomFragmentBinding
import space.melnotia.app.ui.extensions.PersistentWebViewExtension
import space.melnotia.utils.resources.ResourcesUtils

/**
 * binding is nullable and mutable because destroy clears it; every view access goes through safe
 * calls and does nothing once it is null.
 */
class MeetingRoomWebViewDemonstration(
    private var binding: MeetingRoomFragmentBinding?,
    private val webViewExtension: PersistentWebViewExtension?,
    private val listener: MeetingRoomWebViewDemonstrationListener
) {

    private companion object {
        @Deprecated("use const object")
        const val HTML_ENCODINGS = "UTF-8"
        @Deprecated("use const object")
        const val HTML_MIME_TYPE = "text/html"
        @Deprecated("use const object")
        const val BOARD_ACCESS_LINK_URL_PLACEHOLDER = "<BOARD_ACCESS_LINK_URL>"
    }

    /**
     * setupWebView runs while binding is still set, so the WebView is attached to the container at
     * construction; a null binding leaves it configured but unattached.
     */
    init {
        setupWebView()
        setupListeners()
    }

    fun show(demonstration: Demonstration) {
        // Only the two known subtypes yield a link; any other demonstration, or missing data or
        // link, gives null, and then nothing loads and visibility stays as it was.
        val demonstrationLink = when (demonstration) {
            is Demonstration.MiroDemonstration ->
                demonstration.data?.accessLinkUrl?.let(::prepareMiroUrl)
            is Demonstration.MicroDemonstration ->
                demonstration.data?.visitorsLink?.let(::prepareMicroUrl)
            else -> null
        }
        demonstrationLink?.let {
            loadBoard(it)
            setWebViewVisibility(true)
        }
    }

    fun hide() {
        setWebViewVisibility(false)
    }

    /**
     * The WebView is only detached, not destroyed, so the extension keeps it along with its
     * requested URL and error flag.
     */
    fun destroy() {
        val webView = webViewExtension?.webView
        binding?.demonstrationWebView?.webViewContainer?.removeView(webView)
        binding = null
    }

    fun updateWebViewDemonstrationFullscreenState(isFullscreenVisible: Boolean) {
        updateFullscreenWebViewDemonstrationButtonIcon(isFullscreenVisible)
    }

    fun updateLinearLayoutParams(weight: Float) {
        binding?.demonstrationWebView?.root?.updateLinearLayoutParams {
            this.weight = weight
        }
    }

    /**
     * Because `this` is nullable here, a null extension makes the URL comparison true (boardUrl
     * differs from null), but the update and the load are both skipped.
     */
    private fun loadBoard(boardUrl: String) = with(webViewExtension) {
        // Reload only when the URL changed or the previous load of it failed
        val isCurrentUrl = boardUrl != this?.requestedUrl
        val hasError = this?.hasErrorWithRequestedUrl() ?: false
        if (isCurrentUrl || hasError) {
            this?.updateRequestedUrl(boardUrl)
            // The link is HTML-escaped before substitution so characters in the query cannot break
            // the template markup; for example, "&" becomes "&amp;".
            val boardHtml = ResourcesUtils.getString(R.string.board_index)
                .replace(BOARD_ACCESS_LINK_URL_PLACEHOLDER, TextUtils.htmlEncode(boardUrl))
            this?.webView?.loadDataWithBaseURL(
                "https://board.example",
                boardHtml,
                HTML_MIME_TYPE,
                HTML_ENCODINGS,
                null
            )
        }
    }

    /**
     * Drops both autoplay parameters and appends embedAutoplay=true, so that parameter appears
     * once and last; "?autoplay=yep&a=1" becomes "?a=1&embedAutoplay=true". queryParameterNames is
     * a set and getQueryParameter returns the first value, so a repeated key keeps only its first
     * value.
     */
    private fun prepareMiroUrl(miroUrl: String): String {
        val oldUri: Uri = miroUrl.toUri()
        val newUri: Uri.Builder = oldUri.buildUpon()
        newUri.clearQuery()
        oldUri.queryParameterNames.forEach { param ->
            if (param != MiroURLParameters.AUTOPLAY.parameterName &&
                param != MiroURLParameters.EMBED_AUTOPLAY.parameterName
            ) {
                newUri.appendQueryParameter(param, oldUri.getQueryParameter(param))
            }
        }
        newUri.appendQueryParameter(
            MiroURLParameters.EMBED_AUTOPLAY.parameterName,
            MiroURLParameters.EMBED_AUTOPLAY.parameterValue
        )
        return newUri.build().toString()
    }

    /**
     * Makes the same rewrite for Micro links: any userPanel value is dropped and userPanel=false
     * is appended, so "?userPanel=true&x=2" becomes "?x=2&userPanel=false".
     */
    private fun prepareMicroUrl(microUrl: String): String {
        val oldUri: Uri = microUrl.toUri()
        val newUri: Uri.Builder = oldUri.buildUpon()
        newUri.clearQuery()
        oldUri.queryParameterNames.forEach { param ->
            if (param != MicroURLParameters.USER_PANEL.parameterName) {
                newUri.appendQueryParameter(param, oldUri.getQueryParameter(param))
            }
        }
        newUri.appendQueryParameter(
            MicroURLParameters.USER_PANEL.parameterName,
            MicroURLParameters.USER_PANEL.parameterValue
        )
        return newUri.build().toString()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webView = webViewExtension?.webView

        binding?.demonstrationWebView?.webViewContainer?.addView(webView)

        webView?.settings?.apply {
            @Suppress("SetJavaScriptEnabled")
            javaScriptEnabled = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            builtInZoomControls = true // enable zoom
            displayZoomControls = false // hide zoom controls
        }
        webView?.webViewClient = createWebViewClient()
    }

    private fun createWebViewClient(): WebViewClient = object : WebViewClient() {
        // A load of the requested URL counts as recovery, so the error flag is cleared, and a
        // later loadBoard with the same URL no longer forces a reload.
        override fun onLoadResource(view: WebView?, url: String?) {
            val isCurrentUrl = url == webViewExtension?.requestedUrl
            val hasError = webViewExtension?.hasErrorWithRequestedUrl() ?: false
            if (isCurrentUrl && hasError) {
                webViewExtension?.updateErrorStatus(false)
            }
            super.onLoadResource(view, url)
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return if (!url.isNullOrEmpty()) {
                listener.onWebViewDemonstrationUrlClicked(url)
                true
            } else super.shouldOverrideUrlLoading(view, url)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            // The page is loaded from an HTML string, so a request matches requestedUrl only when
            // the template fetches the board link itself; errors on other resources are ignored.
            // The flag is set only when it is not already set.
            val isCurrentUrl = request?.url?.toString() == webViewExtension?.requestedUrl
            val hasError = webViewExtension?.hasErrorWithRequestedUrl() == false
            if (isCurrentUrl && hasError) {
                webViewExtension?.updateErrorStatus(true)
            }
            super.onReceivedError(view, request, error)
        }
    }

    /**
     * The button only asks the listener for a change; the icon updates when the owner calls
     * updateWebViewDemonstrationFullscreenState.
     */
    private fun setupListeners() {
        binding?.demonstrationWebView
            ?.webViewFullscreenButton
            ?.setOnClickListener {
                listener.onWebViewDemonstrationFullscreenStateRequestedToChange()
            }
    }

    private fun setWebViewVisibility(isVisible: Boolean) {
        // GONE removes the panel from layout, so while hidden it takes no space and its weight has
        // no effect.
        binding?.demonstrationWebView?.root?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun updateFullscreenWebViewDemonstrationButtonIcon(isFullscreenVisible: Boolean) {
        val iconRes =
            if (isFullscreenVisible) R.drawable.ic_shrink
            else R.drawable.ic_expand

        binding?.demonstrationWebView?.webViewFullscreenButtonImage?.setImageResource(iconRes)
    }

    private enum class MiroURLParameters(
        val parameterName: String,
        val parameterValue: String
    ) {
        EMBED_AUTOPLAY("embedAutoplay", "true"),
        /**
         * The value of AUTOPLAY is never appended; its name is used only to strip that parameter
         * from incoming links.
         */
        AUTOPLAY("autoplay", "yep")
    }

    private enum class MicroURLParameters(
        val parameterName: String,
        val parameterValue: String
    ) {
        USER_PANEL("userPanel", "false");
    }

    interface MeetingRoomWebViewDemonstrationListener {
        fun onWebViewDemonstrationFullscreenStateRequestedToChange()
        fun onWebViewDemonstrationUrlClicked(url: String)
    }
}

private fun View.updateLinearLayoutParams(block: LinearLayoutCompat.LayoutParams.() -> Unit) {
    // The view's params must be LinearLayoutCompat.LayoutParams. Assigning them back afterwards
    // applies the change, because editing the object alone does not request a new layout.
    val params = layoutParams as LinearLayoutCompat.LayoutParams
    block(params)
    layoutParams = params
}

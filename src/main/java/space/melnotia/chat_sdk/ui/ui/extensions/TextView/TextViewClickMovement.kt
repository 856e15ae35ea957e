package space.melnotia.chat_sdk.ui.ui.extensions.TextView

import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView

/**
 * Finds web addresses, emails and phone numbers in the text and reports taps and long presses on
 * them, and long presses on the rest of the text, to the listener instead of opening them itself.
 */
class TextViewClickMovement(
    context: Context,
    private val listener: TextViewClickMovementListener
) : LinkMovementMethod() {

    enum class LinkType {
        WEB_URL,
        EMAIL_ADDRESS,
        PHONE,
        NONE
    }

    private var widget: TextView? = null
    private var buffer: Spannable? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        // onDown must return true, or the detector drops the rest of the gesture and never reports
        // taps or long presses.
        override fun onDown(event: MotionEvent): Boolean = true

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            // A tap outside any link is reported as unhandled, so the TextView's own click
            // handling still sees it.
            val link = findLink(event) ?: return false
            listener.onLinkClicked(getLinkText(link), getLinkType(link))
            return true
        }

        override fun onLongPress(event: MotionEvent) {
            val link = findLink(event)
            if (link != null) {
                listener.onLongLinkClick(getLinkText(link), getLinkType(link))
            } else {
                listener.onLongClick(widget?.text?.toString().orEmpty())
            }
        }
    })

    /**
     * Called by the TextView each time its text is set while this movement is attached.
     */
    override fun initialize(widget: TextView, text: Spannable) {
        super.initialize(widget, text)
        // Runs on every text set, turning matches into the URLSpans that findLink looks up.
        Linkify.addLinks(text, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        // Kept for the gesture callbacks, which receive only the MotionEvent.
        this.widget = widget
        this.buffer = buffer
        return gestureDetector.onTouchEvent(event)
    }

    private fun findLink(event: MotionEvent): URLSpan? {
        val widget = widget ?: return null
        val buffer = buffer ?: return null
        val layout = widget.layout ?: return null

        // Makes the touch relative to the text layout by removing padding and adding scroll; a
        // touch at x 50 with 16 left padding and no scroll is at layout x 34.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val line = layout.getLineForVertical(y)
        // A touch beyond the end of the line is not on the link that ends it.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) return null
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())

        // A zero-length range finds the spans covering that offset; if several do, the first is
        // used.
        return buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
    }

    /**
     * A URL without a scheme has a null scheme and falls to NONE.
     */
    private fun getLinkType(link: URLSpan): LinkType = when (Uri.parse(link.url).scheme) {
        "http", "https" -> LinkType.WEB_URL
        "mailto" -> LinkType.EMAIL_ADDRESS
        "tel" -> LinkType.PHONE
        else -> LinkType.NONE
    }

    /**
     * The address without its scheme for emails and phones, the whole URL otherwise.
     */
    private fun getLinkText(link: URLSpan): String = when (getLinkType(link)) {
        // tel:12345 gives 12345.
        LinkType.EMAIL_ADDRESS, LinkType.PHONE -> Uri.parse(link.url).schemeSpecificPart
        else -> link.url
    }
}

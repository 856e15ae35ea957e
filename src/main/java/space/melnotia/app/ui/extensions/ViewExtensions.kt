/*
 * Turns URL spans or given substrings of a text view into clickable spans that call app code,
 * toggles underline flags, throttles clicks, runs coroutines while a fragment's view is started,
 * and swaps the window background as a fragment's view starts and stops. handleUrlClick rewrites
 * spans already in the text through the private setURLSpanClick pair. setTextWithLinks builds its
 * own spans and passes both resolved colors to LinkTouchMovementMethod. changeWindowBackground
 * waits for the view's first layout before adding its lifecycle observer.
 */
package space.melnotia.app.ui.extensions

import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.text.style.URLSpan
import android.os.SystemClock
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import space.melnotia.app.R
import space.melnotia.app.application.App
import space.melnotia.extensions.window.setCompatDecorFitsSystemWindows
import space.melnotia.utils.resources.ResourcesUtils

/**
 * Replaces every URLSpan with a ClickableSpan over its range that passes the span's URL to
 * onClicked; a null callback leaves that span with nothing to call.
 */
fun TextView.handleUrlClick(onClicked: ((String) -> Unit)? = null) {
    // The text is taken as a SpannableStringBuilder so its spans can be removed and replaced;
    // assigning it back and setting LinkMovementMethod lets the new ClickableSpans receive taps.
    val buffer = SpannableStringBuilder.valueOf(text)
    buffer.setURLSpanClick { onClicked?.invoke(it) }
    text = buffer
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.underline() {
    // Bitwise or adds only the underline bit and keeps every other paint flag.
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

fun TextView.disableUnderline() {
    // Anding with the inverted bit clears only the underline flag.
    paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
}

/**
 * Links and onClickAction pair up by index, so onClickAction needs an entry for each link. Each
 * link is matched at its first occurrence in fullText: for "Read terms and privacy" with links
 * ["terms", "privacy"], the spans cover 5..10 and 15..22.
 */
fun TextView.setTextWithLinks(
    fullText: String,
    links: List<String>,
    @StyleRes linkTextAppearanceResource: Int = R.style.Main_link,
    @ColorRes normalLinkTextColorResource: Int = R.color.accent_04,
    @ColorRes pressedLinkTextColorResource: Int = R.color.accent_05,
    needUnderline: Boolean = true,
    onClickAction: List<() -> Unit>,
) {
    // Both colors are resolved once and captured by every span and by the movement method.
    val normalTextColor = ResourcesUtils.getColor(normalLinkTextColorResource)
    val pressedTextColor = ResourcesUtils.getColor(pressedLinkTextColorResource)

    val textWithLinksSpannable = SpannableStringBuilder(fullText)
    links.forEachIndexed { index, link ->
        val start = fullText.indexOf(link)
        val end = start + link.length
        textWithLinksSpannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClickAction[index]()
                }

                // Replaces the default link drawing: the span always paints normalTextColor, and
                // needUnderline alone decides the underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = needUnderline
                    ds.color = normalTextColor
                }
            },
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )

        // The text appearance covers the same range as the clickable span, so the style and the
        // tap area line up.
        textWithLinksSpannable.setSpan(TextAppearanceSpan(App.context, linkTextAppearanceResource), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    text = textWithLinksSpannable
    movementMethod = LinkTouchMovementMethod(normalTextColor, pressedTextColor)
    // A transparent highlight hides the selection tint that would otherwise show over a pressed
    // link.
    highlightColor = ResourcesUtils.getColor(R.color.transparent)
}

private fun SpannableStringBuilder.setURLSpanClick(clickAction: (String) -> Unit) {
    // All spans are collected before any edit, so removing spans inside the loop does not change
    // what gets visited.
    val spans = getSpans(0, length, URLSpan::class.java)
    spans.forEach {
        setURLSpanClick(it, clickAction)
    }
}

private fun SpannableStringBuilder.setURLSpanClick(
    span: URLSpan,
    clickAction: (String) -> Unit,
) {
    // The bounds are read before removeSpan, because a removed span no longer reports a position.
    val start = getSpanStart(span)
    val end = getSpanEnd(span)
    // The URLSpan goes, else a link tap would open it rather than call clickAction.
    removeSpan(span)
    // INCLUSIVE_EXCLUSIVE makes text inserted at the start of the range join the clickable span.
    setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The removed span is still captured here, so its URL is read at click time.
                clickAction(span.url)
            }
        },
        start,
        end,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
    )
}

fun Fragment.repeatOnViewLifecycleStart(block: suspend CoroutineScope.() -> Unit) {
    // Runs block each time the view lifecycle reaches STARTED and cancels it when it drops below STARTED.
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, block)
    }
}

fun Fragment.setFitsSystemWindows(isFitsSystemWindows: Boolean) {
    activity?.window?.let { window ->
        window.setCompatDecorFitsSystemWindows(isFitsSystemWindows)
    }
}

// Reads the fragment's private back stack counter by reflection.
fun Fragment.isInBackStack() = try {
    // The field is private to Fragment, so it is made accessible first; any failure is printed and
    // reported as not in the back stack.
    val field = Fragment::class.java.getDeclaredField("mBackStackNesting")
    field.isAccessible = true
    field.getInt(this) > 0
} catch (e: Throwable) {
    e.printStackTrace()
    false
}

fun View.setOnThrottleClickListener(delayInMillis: Long = 0L, onClick: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {

        // Each listener keeps its own timestamp. With delay 500, a click at 1000 ms runs, a click
        // at 1300 ms is dropped and one at 1600 ms runs; a delay of 0 never drops a click.
        var lastClickTimeInMillis: Long = 0L

        override fun onClick(v: View) {
            val currentTimeInMillis = SystemClock.elapsedRealtime()

            if (currentTimeInMillis - lastClickTimeInMillis < delayInMillis) {
                return
            }

            onClick(v)

            // The time is taken after onClick returns, so time spent handling the click does not
            // count toward the delay.
            lastClickTimeInMillis = SystemClock.elapsedRealtime()
        }
    })
}

fun Fragment.changeWindowBackground() {
    // requireView throws if the fragment has no view yet.
    val view = requireView()
    // A view that is already laid out gets the observer at once; otherwise it is added after the
    // next layout pass.
    if (view.isLaidOut && !view.isLayoutRequested) {
        viewLifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    super.onStart(owner)
                    // onStart sets the bg color and onStop sets light_00, so the background
                    // follows each start and stop of the view.
                    val colorDrawable = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.bg))
                    requireActivity().window.setBackgroundDrawable(colorDrawable)
                }

                override fun onStop(owner: LifecycleOwner) {
                    super.onStop(owner)
                    val colorDrawable = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.light_00))
                    requireActivity().window.setBackgroundDrawable(colorDrawable)
                }
            },
        )
    } else {
        view.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself first, so only one observer is added however
                    // many layouts follow.
                    v.removeOnLayoutChangeListener(this)
                    viewLifecycleOwner.lifecycle.addObserver(
                        object : DefaultLifecycleObserver {
                            override fun onStart(owner: LifecycleOwner) {
                                super.onStart(owner)
                                val colorDrawable = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.bg))
                                requireActivity().window.setBackgroundDrawable(colorDrawable)
                            }

                            override fun onStop(owner: LifecycleOwner) {
                                super.onStop(owner)
                                val colorDrawable = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.light_00))
                                requireActivity().window.setBackgroundDrawable(colorDrawable)
                            }
                        },
                    )
                }
            },
        )
    }
}

/*
 * Tints a ClickableSpan in pressedTextColor while a finger is down on it and restores
 * normalTextColor on release or cancel. The span's click fires only when the up event lands on the
 * same span as the down event. onTouchEvent tracks the pressed span in activeSpan and calls
 * setForegroundSpan to lay a color span over the link's range. Reassigning widget.text pushes the
 * changed buffer to the view. Moves and every other action are passed on to LinkMovementMethod.
 */
package space.melnotia.app.ui.extensions

import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Класс для изменения цвета кликабельной части [TextView] при нажатии
 * @param normalTextColor цвет текста по умолчанию
 * @param pressedTextColor цвет текста в нажатом состоянии
 */
class LinkTouchMovementMethod(
    private val normalTextColor: Int,
    private val pressedTextColor: Int
) : LinkMovementMethod() {

    /**
     * Holds the span pressed since ACTION_DOWN; it is null when no press is in progress.
     */
    private var activeSpan: ClickableSpan? = null

    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(widget, buffer, event)
        return when (event.action) {
            // On a cancel, any highlighted span is restored and dropped, so no click can follow.
            MotionEvent.ACTION_CANCEL -> {
                activeSpan?.let {
                    setForegroundSpan(buffer, it, normalTextColor)
                    activeSpan = null
                }
                widget?.text = buffer
                true
            }
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                if (widget == null) return false
                val layout = widget.layout ?: return false

                // The touch point is mapped to a line from its y and then to a character offset
                // from its x on that line.
                val line = layout.getLineForVertical(event.y.toInt())
                val offset = layout.getOffsetForHorizontal(line, event.x)

                // Passing the same offset as start and end returns the clickable spans covering
                // that character; when spans overlap, the first one is used below.
                val spans = buffer?.getSpans(offset, offset, ClickableSpan::class.java)
                // A touch outside every link clears any highlight and consumes the event, so the
                // base class does no link handling.
                if (spans.isNullOrEmpty()) {
                    activeSpan?.let {
                        setForegroundSpan(buffer, it, normalTextColor)
                        activeSpan = null
                    }
                    widget.text = buffer
                    return true
                }

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        val span = spans.first()
                        // A repeated down on the same span leaves the colors as they are; moving
                        // to a different span first restores the old one.
                        if (activeSpan != span) {
                            activeSpan?.let { setForegroundSpan(buffer, it, normalTextColor) }
                            activeSpan = span
                            setForegroundSpan(buffer, span, pressedTextColor)
                        }
                        widget.text = buffer
                        true
                    }
                    MotionEvent.ACTION_UP -> {
                        val pressedSpan = spans.first()
                        activeSpan?.let {
                            setForegroundSpan(buffer, it, normalTextColor)
                            // The click fires only when the up event is over the span that was
                            // pressed. An up over another link just clears the highlight, and an
                            // up with no earlier down does nothing.
                            if (pressedSpan == it) it.onClick(widget as View)
                            activeSpan = null
                        }
                        widget.text = buffer
                        true
                    }
                    else -> true
                }
            }
            else -> super.onTouchEvent(widget, buffer, event)
        }
    }

    /**
     * Returns without change when the buffer is null.
     */
    private fun setForegroundSpan(spannable: Spannable?, clickableSpan: ClickableSpan, textColor: Int) {
        val start = spannable?.getSpanStart(clickableSpan) ?: return
        val end = spannable.getSpanEnd(clickableSpan)

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the link from taking the
        // color.
        spannable.setSpan(ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

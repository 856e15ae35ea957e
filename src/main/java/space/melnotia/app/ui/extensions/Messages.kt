package space.melnotia.app.ui.extensions

import android.view.View
import android.widget.LinearLayout
import android.widget.Space

import androidx.appcompat.app.AlertDialog

import com.google.android.material.progressindicator.CircularProgressIndicator

import org.koin.android.R

fun CircularProgressIndicator.setProgressIndicatorStyle(style: ProgressIndicatorStyle) {
    trackColor = style.trackColor
    setIndicatorColor(style.indicatorColor)
}

/**
 * Each button gets an equal weight of 1, so call this after the dialog is shown and its buttons
 * exist.
 */
fun AlertDialog.centerButtons(): AlertDialog {
    (getButton(AlertDialog.BUTTON_POSITIVE).layoutParams as LinearLayout.LayoutParams).weight = 1f
    (getButton(AlertDialog.BUTTON_NEGATIVE).layoutParams as LinearLayout.LayoutParams).weight = 1f
    (getButton(AlertDialog.BUTTON_NEUTRAL).layoutParams as LinearLayout.LayoutParams).weight = 1f
    // Hides the layout spacer so the weighted buttons can share the full row width.
    findViewById<Space>(R.id.spacer)?.visibility = View.GONE
    return this
}

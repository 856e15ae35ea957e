/*
 * Fills the whole canvas with one background color and draws up to two uppercase initials centered
 * in the drawable's bounds. The initials come from the first characters of the first two
 * space-separated words of the placeholder. The paint is set up and the text width measured once
 * in init, so draw only works out the text position.
 */
package space.melnotia.app.ui.views

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import androidx.annotation.ColorRes

import space.melnotia.app.R
import space.melnotia.utils.resources.ResourcesUtils

class PlaceholderLettersDrawable(
    placeholder: String?,
    @ColorRes backgroundColorRes: Int,
    textSizeInSp: Int = DEFAULT_TEXT_SIZE_IN_SP
) : Drawable() {

    companion object {
        private const val DEFAULT_TEXT_SIZE_IN_SP = 22
        private const val TEXT_FONT_RES = R.font.manrope_extrabold
    }

    private val backgroundColor: Int = ResourcesUtils.getColor(backgroundColorRes)
    private val placeholderLetters = getPlaceHolderLetters(placeholder)
    private val textPaint = Paint()
    /**
     * Measured once in init from the final paint and letters, neither of which changes later, so
     * draw reuses it instead of measuring on every frame.
     */
    private val placeholderLettersWidthInPx: Float

    init {
        textPaint.textSize = ResourcesUtils.getPxBySp(textSizeInSp)
        textPaint.color = ResourcesUtils.getColor(R.color.contrast)
        textPaint.isAntiAlias = true
        textPaint.typeface = ResourcesUtils.getFont(TEXT_FONT_RES)
        placeholderLettersWidthInPx = textPaint.measureText(placeholderLetters)
    }

    override fun draw(canvas: Canvas) {
        val canvasWidth: Float = bounds.width().toFloat()
        val canvasHeight: Float = bounds.height().toFloat()
        // Centers the text vertically around its baseline
        val yPos: Float = (canvasHeight / 2) - (textPaint.descent() + textPaint.ascent()) / 2
        // Centers the text horizontally: with bounds 100px wide and text 30px wide, xPos is 50 -
        // 15 = 35.
        val xPos: Float = canvasWidth / 2 - placeholderLettersWidthInPx / 2
        canvas.drawColor(backgroundColor)
        canvas.drawText(placeholderLetters, xPos, yPos, textPaint)
    }

    private fun getPlaceHolderLetters(placeholder: String?): String {
        // Null, empty or whitespace-only input yields an empty string, so only the background is
        // drawn.
        if (placeholder.isNullOrBlank()) return ""
        // Input that is not blank leaves at least one non-empty piece after splitting on spaces
        // and filtering, so first() below cannot fail.
        val splitList = placeholder
            .split(" ")
            .filter { it.isNotEmpty() }

        // Filtering drops the empty pieces left by repeated spaces: "blue  sky lake" splits to
        // ["blue", "sky", "lake"] and yields "BS".
        val firstWordFirst = splitList.first().first().toString().uppercase()
        if (splitList.size == 1) return firstWordFirst

        val secondWordFirst = splitList[1].first().toString().uppercase()
        return firstWordFirst + secondWordFirst
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}

/*
 * A LinearLayout that takes one side from its parent and computes the other side from two ratios.
 * The mode and ratios are read once during construction. onMeasure then picks a helper by mode,
 * and each helper calls super.onMeasure with the computed side forced to EXACTLY.
 */
package space.melnotia.app.ui.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.LinearLayout
import space.melnotia.app.R

class FixedRatioLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * 0 means the width comes from the parent and the height is computed, 1 means the reverse; any
     * other value matches neither branch in onMeasure.
     */
    private var fixedAttribute: Int = FIXED_WIDTH
    private var verticalRatio: Float = DEFAULT_VERTICAL_RATION
    private var horizontalRatio: Float = DEFAULT_HORIZONTAL_RATIO

    private companion object {
        const val FIXED_WIDTH = 0
        const val FIXED_HEIGHT = 1
        const val DEFAULT_VERTICAL_RATION = 1.0f
        const val DEFAULT_HORIZONTAL_RATIO = 1.0f
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.FixedRatioLinearLayout).apply {
            setupAttributes(this)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (fixedAttribute) {
            FIXED_WIDTH -> {
                measureForFixedWidth(widthMeasureSpec)
            }
            FIXED_HEIGHT -> {
                measureForFixedHeight(heightMeasureSpec)
            }
        }
    }

    private fun setupAttributes(attributes: TypedArray) {
        fixedAttribute = attributes.getInt(R.styleable.FixedRatioLinearLayout_fixed_attribute, FIXED_WIDTH)
        horizontalRatio =
            attributes.getFloat(R.styleable.FixedRatioLinearLayout_horizontal_ratio, DEFAULT_HORIZONTAL_RATIO)
        verticalRatio = attributes.getFloat(R.styleable.FixedRatioLinearLayout_vertical_ratio, DEFAULT_VERTICAL_RATION)
    }

    /**
     * Height equals width times vertical over horizontal, truncated by toInt. For example, a width
     * of 300 with ratios 2:1 gives a height of 600, and a width of 301 with ratios 1:3 gives 100.
     * The width spec is passed on unchanged, mode included.
     */
    private fun measureForFixedWidth(widthMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                (MeasureSpec.getSize(widthMeasureSpec) * (verticalRatio / horizontalRatio)).toInt(),
                MeasureSpec.EXACTLY
            )
        )
    }

    /**
     * Width equals height times horizontal over vertical, truncated. For example, a height of 200
     * with horizontal 16 and vertical 9 gives 355.55, so the width is 355.
     */
    private fun measureForFixedHeight(heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                (MeasureSpec.getSize(heightMeasureSpec) * (horizontalRatio / verticalRatio)).toInt(),
                MeasureSpec.EXACTLY
            ),
            heightMeasureSpec
        )
    }
}

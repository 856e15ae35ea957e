/*
 * Shows one icon inside an inflated child layout and shades the icon while it is pressed. The
 * constructor binds the layout, applies the icon from XML attributes and installs the touch
 * listener. The public setters then replace or tint that same bound image.
 */
package space.melnotia.app.ui.views.room

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.ColorFilter
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.material.imageview.ShapeableImageView
import space.melnotia.app.R
import space.melnotia.app.databinding.MeetingRoomBottomControlPanelButtonViewBinding
import space.melnotia.utils.resources.ResourcesUtils

class MeetingRoomBottomControlPanelButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var binding: MeetingRoomBottomControlPanelButtonViewBinding? = null
    /**
     * Built once at construction, so every press reuses the same filter. SRC_ATOP paints the color
     * only over the icon's drawn pixels.
     */
    private val onViewPressedColorFilter = createColorFilter(R.color.black_alpha50)

    init {
        val view = FrameLayout.inflate(context, R.layout.meeting_room_bottom_control_panel_button_view, null)
        addView(view)
        binding = MeetingRoomBottomControlPanelButtonViewBinding.bind(view)

        initAttributes(context, attrs)
        initListeners()
    }

    private fun initListeners() {
        setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> icon?.setColorFilter(onViewPressedColorFilter)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> icon?.colorFilter = null
            }

            // Returning false leaves the event unconsumed, so the view's normal click handling
            // still runs after the shading is applied.
            false
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MeetingRoomBottomControlPanelButtonView)

        // Index 0 is the first attribute in the styleable. When that attribute is unset this is
        // null, and the icon is cleared.
        val iconRes = typedArray.getDrawable(0)

        icon?.setImageDrawable(iconRes)
    }

    fun setImageResource(iconResId: Int) {
        icon?.setImageDrawable(ResourcesUtils.getDrawable(iconResId))
    }

    fun setImageTintList(tintList: ColorStateList) {
        icon?.imageTintList = tintList
    }

    private fun createColorFilter(colorId: Int): ColorFilter = BlendModeColorFilterCompat
        .createBlendModeColorFilterCompat(ResourcesUtils.getColor(colorId), BlendModeCompat.SRC_ATOP)!!

    /**
     * This is null only while binding is null, and the init block sets binding before any other
     * method can run. Callers still use safe calls.
     */
    val icon: ShapeableImageView?
        get() = binding?.iconImage
}

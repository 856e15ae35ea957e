/*
 * A frame layout that inflates a fixed layout as its only child, binds to it, and then fills the
 * description from the optional XML attribute. Afterwards callers can replace the description or
 * attach a refresh listener. The init block must run initViews before initAttributes, because
 * binding is lateinit and is assigned only when the view is bound.
 */
package space.melnotia.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.StringRes
import space.melnotia.app.R
import space.melnotia.app.databinding.EmptyViewBinding
import space.melnotia.utils.resources.ResourcesUtils

class EmptyView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var binding: EmptyViewBinding

    init {
        initViews()
        initAttributes(attrs)
    }

    fun setRefreshButtonClickListener(listener: OnClickListener) {
        binding.refreshButton.setOnClickListener(listener)
    }

    fun setDescriptionText(@StringRes descriptionResId: Int) {
        binding.descriptionText.text = ResourcesUtils.getString(descriptionResId)
    }

    fun setDescriptionText(description: String) {
        binding.descriptionText.text = description
    }

    private fun initAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.EmptyView
        ).apply {
            // If the attribute is absent, getString returns null and the description is left
            // empty.
            binding.descriptionText.text = getString(R.styleable.EmptyView_description)
            recycle()
        }

    }

    private fun initViews() {
        // With a null parent, the inflated root's layout_ attributes are not applied, so addView
        // gives it this frame's default layout params.
        val view = inflate(context, R.layout.empty_view, null)
        addView(view)
        binding = EmptyViewBinding.bind(view)
    }
}

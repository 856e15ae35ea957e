/*
 * Shows a password field as one list row and reports the user's actions back through a
 * TextInputViewHolderListener. The init block creates the text watcher, the focus listener and the
 * button listeners once for each holder. Each bind call then copies one item's settings and
 * TextInputData into the views. The listeners read the item and listener that bind stored, so bind
 * must run before any of them fire and before unbind is called, because item is lateinit. The
 * show/hide state lives in the holder itself, and all view updates go through the binding.
 */
package space.melnotia.app.ui.list.view_holders.text_inputs

import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.TransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import space.melnotia.app.R
import space.melnotia.app.databinding.PasswordInputItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.TextInputData
import space.melnotia.app.ui.extensions.CustomPasswordTransformationMethod
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class PasswordInputViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder(
    layoutInflater,
    parent,
    R.layout.password_input_item
) {

    private val binding = PasswordInputItemBinding.bind(itemView)
    /**
     * Replaced on every bind, so callbacks always reach the listener of the item bound most
     * recently.
     */
    private var listener: TextInputViewHolderListener? = null
    private var textWatcher: TextWatcher? = null
    private lateinit var item: ListItem
    private lateinit var data: TextInputData
    private lateinit var settings: Settings
    /**
     * Flipped only by the toggle button; bind reads this flag but never resets it, so the
     * shown/hidden state stays with the holder rather than with the item.
     */
    private var isPasswordShown = false

    private companion object {
        const val DEFAULT_TOP_MARGIN_IN_DP = 0
        const val DEFAULT_HORIZONTAL_PADDING_IN_DP = 0
        const val DEFAULT_TEXT_PADDING_IN_DP = 16
        /**
         * With the clear button visible, the text gets 44 dp of end padding so it does not run
         * under the button; otherwise it gets 16 dp.
         */
        const val END_TEXT_PADDING_WITH_CLEAR_BUTTON_IN_DP = 44
    }

    init {
        // Runs once per holder. Rebinding only swaps the data that these listeners read.
        initListeners()
    }

    fun bind(
        item: ListItem,
        listener: TextInputViewHolderListener
    ) {
        this.settings = item.settings
        this.item = item
        // The cast throws if the item carries any data type other than TextInputData.
        this.data = item.data as TextInputData
        this.listener = listener
        setBackground()
        setClearButtonVisibility(data.value.isNotEmpty())
        setTogglePasswordButton()
        setTransformationMethod()
        setValue()
        setTitle()
        setTitleTextColor()
        setError()
        setErrorColor()
        setHint()
        setEnabled()
        setImeOptions()
        setupPaddings()
        setupMargins()
    }

    /**
     * Reports whether the field had focus as the row leaves the screen, so the listener can keep
     * track of it.
     */
    fun unbind() {
        val hasFocus = binding.editText.hasFocus()
        listener?.onTextInputGoneOffScreen(item, hasFocus)
    }

    private fun setTransformationMethod() {
        val transformationMethod: TransformationMethod =
            if (isPasswordShown) {
                HideReturnsTransformationMethod.getInstance()
            } else {
                CustomPasswordTransformationMethod
            }
        // The watcher is detached so that the change is not reported as user input
        binding.editText.removeTextChangedListener(textWatcher)
        binding.editText.transformationMethod = transformationMethod
        binding.editText.addTextChangedListener(textWatcher)
    }

    private fun setImeOptions() {
        // A null imeOptions falls back to 0, which clears any action set by an earlier bind.
        binding.editText.imeOptions = settings.imeOptions ?: 0
    }

    private fun setValue() {
        val value = data.value
        val editable = binding.editText.text
        // Detaching the watcher keeps this value change from being sent to onTextChanged as if the
        // user typed it.
        binding.editText.removeTextChangedListener(textWatcher)
        // When the text already matches, the Editable is left untouched; otherwise it is cleared
        // and refilled.
        if (editable.toString() != value) {
            editable?.clear()
            editable?.append(value)
        }
        binding.editText.addTextChangedListener(textWatcher)
    }

    private fun setBackground() {
        val hasError = !data.error.isNullOrEmpty()
        val hasFocus = binding.editText.isFocused
        // Focus wins over an error. An error on an unfocused field shows the error background,
        // while any focused field shows the selected background.
        val backgroundId = when {
            hasError && hasFocus.not() -> R.drawable.bg_text_edit_error
            hasFocus -> R.drawable.bg_text_edit_selected
            else -> R.drawable.bg_text_edit
        }
        binding.editText.background = ResourcesUtils.getDrawable(backgroundId)
    }

    private fun setTitle() {
        binding.titleText.run {
            text = data.title
            // A null or empty title hides the row with GONE, so it takes no space.
            visibility = if (data.title.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    private fun setEnabled() {
        binding.root.isEnabled = data.isEnabled
        binding.editText.isEnabled = data.isEnabled
        binding.clearButton.isEnabled = data.isEnabled
        binding.togglePasswordButton.isEnabled = data.isEnabled
    }

    private fun setError() {
        binding.errorView.errorText.text = data.error
        binding.errorView.root.visibility =
            if (data.error.isNullOrBlank() == false) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun setErrorColor() {
        val hasError = data.error.isNullOrEmpty().not()
        val hasFocus = binding.editText.isFocused
        // Only an error on a focused field gets secondary_base; every other case, including no
        // error at all, uses error_base.
        val textColorId = when {
            hasError && hasFocus -> R.color.secondary_base
            else -> R.color.error_base
        }
        val errorColor = ResourcesUtils.getColor(textColorId)
        binding.errorView.errorText.setTextColor(errorColor)
    }

    private fun setHint() {
        binding.editText.hint = data.hint
    }

    private fun initListeners() {
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Null text is treated as empty, so the clear button hides and the listener
                // receives "".
                val text = s?.toString() ?: ""
                setClearButtonVisibility(text.isNotEmpty())
                listener?.onTextChanged(item, text)
            }
        }
        binding.editText.addTextChangedListener(textWatcher)
        // Each focus change repaints the background, title color and error color, because all
        // three depend on isFocused.
        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            setBackground()
            setTitleTextColor()
            setErrorColor()
            listener?.onTextInputFocusChanged(item, binding.editText, hasFocus)
        }
        binding.togglePasswordButton.setOnClickListener {
            isPasswordShown = !isPasswordShown
            setTogglePasswordButton()
            setTransformationMethod()
            // After the text is re-masked, the cursor moves to the end of the text, or to 0 when
            // the text is null.
            binding.editText.setSelection(binding.editText.text?.length ?: 0)
        }
        binding.clearButton.setOnClickListener {
            // Clearing goes through the attached watcher, which hides the button and reports the
            // empty text to the listener.
            binding.editText.text?.clear()
        }
    }

    private fun setTitleTextColor() {
        val colorId =
            if (binding.editText.isFocused) R.color.accent_04
            else R.color.secondary_base
        val color = ResourcesUtils.getColor(colorId)
        binding.titleText.setTextColor(color)
    }

    private fun setTogglePasswordButton() {
        binding.togglePasswordButton.isSelected = isPasswordShown
    }

    /**
     * Example: true makes the button VISIBLE and sets the end padding to getPxByDp(44); false sets
     * it to GONE and getPxByDp(16). The other three padding sides keep their current values.
     */
    private fun setClearButtonVisibility(isVisible: Boolean) {
        binding.clearButton.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val endPaddingInDp =
            if (isVisible) {
                END_TEXT_PADDING_WITH_CLEAR_BUTTON_IN_DP
            } else {
                DEFAULT_TEXT_PADDING_IN_DP
            }
        binding.editText.run {
            setPadding(
                paddingLeft,
                paddingTop,
                ResourcesUtils.getPxByDp(endPaddingInDp),
                paddingBottom
            )
        }
    }

    private fun setupPaddings() {
        // The settings call these values margins, but they are applied as horizontal padding on
        // the root view. A null value means 0 dp.
        val start =
            settings.marginStartInDp ?: DEFAULT_HORIZONTAL_PADDING_IN_DP
        val end =
            settings.marginEndInDp ?: DEFAULT_HORIZONTAL_PADDING_IN_DP
        binding.root.run {
            setPadding(
                ResourcesUtils.getPxByDp(start),
                paddingTop,
                ResourcesUtils.getPxByDp(end),
                paddingBottom
            )
        }
    }

    private fun setupMargins() {
        binding.root.run {
            // The cast throws if the parent's layout params are not MarginLayoutParams. Only the
            // top margin changes; the default is 0 dp.
            val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
            val topMarginInDp = settings.marginTopInDp ?: DEFAULT_TOP_MARGIN_IN_DP
            layoutParams.setMargins(
                layoutParams.leftMargin,
                ResourcesUtils.getPxByDp(topMarginInDp),
                layoutParams.rightMargin,
                layoutParams.bottomMargin
            )
            // Assigning the params back makes the view pick up the changed margin.
            this.layoutParams = layoutParams
        }
    }
}

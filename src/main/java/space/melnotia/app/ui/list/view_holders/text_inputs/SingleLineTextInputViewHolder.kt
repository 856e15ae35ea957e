/*
 * Shows one editable single-line text field in a list row, with title, hint, error text and a
 * clear button, and reports edits, focus changes and leaving the screen to a
 * TextInputViewHolderListener. The constructor installs the text watcher, focus listener and
 * clear-button listener once. Each bind copies the item's settings and TextInputData into lateinit
 * fields and then restyles every view from them, so bind must run before any callback that reads
 * item. Bind writes the value with the watcher detached, so only user edits reach onTextChanged.
 * Background, title colour and error colour depend on focus as well as on the error, so a focus
 * change repaints all three.
 */
package space.melnotia.app.ui.list.view_holders.text_inputs

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import space.melnotia.app.R
import space.melnotia.app.databinding.SingleLineTextInputItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.TextInputData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class SingleLineTextInputViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
): BaseViewHolder(
    layoutInflater,
    parent,
    R.layout.single_line_text_input_item
) {
    private val binding = SingleLineTextInputItemBinding.bind(itemView)

    private lateinit var item: ListItem
    private lateinit var settings: Settings
    private lateinit var data: TextInputData
    /**
     * Created in initListeners during construction, so setValue can always detach and reattach it.
     */
    private lateinit var textWatcher: TextWatcher

    /**
     * Null until the first bind, so edits or focus changes before then are not reported.
     */
    private var listener: TextInputViewHolderListener? = null

    init {
        initListeners()
    }

    fun bind(
        item: ListItem,
        listener: TextInputViewHolderListener
    ) {
        this.settings = item.settings
        this.item = item
        // Throws ClassCastException if the item carries any other data type.
        this.data = item.data as TextInputData
        this.listener = listener

        setBackground()
        // Runs from the bound value because setValue writes with the watcher detached, and the
        // watcher would otherwise be what updates the clear button.
        setClearButtonVisibility(data.value.isNotEmpty())
        setValue()
        setTitle()
        setTitleTextColor()
        setError()
        setErrorColor()
        setHint()
        setEnabled()
        setInputType()
        setImeOptions()
        setupPaddings()
        setupMargins()
    }

    fun unbind() {
        // Focus is read before reporting, so the listener learns whether the field was focused as
        // it left the screen.
        val hasFocus = binding.editText.hasFocus()

        listener?.onTextInputGoneOffScreen(item, hasFocus)
    }

    private fun setInputType() {
        // Without a configured type, the field takes plain text with sentence capitalisation.
        val inputType = settings.inputType
            ?: (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        if (binding.editText.inputType != inputType) {
            binding.editText.inputType = inputType
        }
    }

    private fun setImeOptions() {
        // IME_NULL is used when no IME options are configured.
        binding.editText.imeOptions = settings.imeOptions ?: EditorInfo.IME_NULL
    }

    private fun setValue() {
        val value = data.value

        val text = binding.editText.text

        // Replace the text without notifying the listener
        binding.editText.removeTextChangedListener(textWatcher)

        // Leaves the existing text, and any selection in it, untouched when it already matches the
        // value.
        if (text.toString() != value) {
            text?.clear()
            text?.append(value)
        }

        binding.editText.addTextChangedListener(textWatcher)
    }

    private fun setBackground() {
        val hasError = data.error.isNullOrEmpty().not()
        val hasFocus = binding.editText.isFocused

        // An error shows only while unfocused: error "Required" with focus gives the selected
        // background, and without focus gives the error one.
        val backgroundResId = when {
            hasError && !hasFocus -> R.drawable.bg_text_edit_error
            hasFocus -> R.drawable.bg_text_edit_selected
            else -> R.drawable.bg_text_edit
        }

        binding.editText.background =
            ResourcesUtils.getDrawable(backgroundResId)
    }

    private fun setTitle() {
        binding.titleText.text = data.title

        // Only a null or empty title hides the view, so a title of spaces still takes its row.
        binding.titleText.visibility = if (data.title.isNullOrEmpty().not()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun setEnabled() {
        binding.root.isEnabled = data.isEnabled
        binding.editText.isEnabled = data.isEnabled
        binding.clearButton.isEnabled = data.isEnabled
    }

    private fun setError() {
        binding.errorView.errorText.text = data.error
        // Blank errors such as " " stay hidden here, since this check uses isNullOrBlank.
        binding.errorView.root.visibility = if (data.error.isNullOrBlank().not()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun setErrorColor() {
        val hasError = data.error.isNullOrEmpty().not()
        val hasFocus = binding.editText.isFocused

        // With an error, a focused field shows it in secondary_base and an unfocused one in
        // error_base; with no error the colour is error_base.
        val textColorResId = if (hasError && hasFocus) {
            R.color.secondary_base
        } else {
            R.color.error_base
        }

        binding.errorView.errorText.setTextColor(ResourcesUtils.getColor(textColorResId))
    }

    private fun setHint() {
        binding.editText.hint = data.hint
    }

    private fun initListeners() {
        textWatcher = object: TextWatcher {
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
                val text = s?.toString() ?: ""

                // Follows every user edit, including clear-button presses, but not bind's own
                // writes.
                setClearButtonVisibility(text.isNotEmpty())

                // Reports against the item from the latest bind.
                listener?.onTextChanged(item, text)
            }
        }

        binding.editText.addTextChangedListener(textWatcher)

        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            setBackground()
            setTitleTextColor()
            setErrorColor()

            listener?.onTextInputFocusChanged(item, binding.editText, hasFocus)
        }

        // Clearing passes through the watcher, so the listener receives "" and the clear button
        // hides.
        binding.clearButton.setOnClickListener {
            binding.editText.text?.clear()
        }
    }

    private fun setTitleTextColor() {
        // accent_04 while focused, secondary_base otherwise.
        val textColorResId = if (binding.editText.isFocused) {
            R.color.accent_04
        } else {
            R.color.secondary_base
        }

        binding.titleText.setTextColor(ResourcesUtils.getColor(textColorResId))
    }

    private fun setClearButtonVisibility(isVisible: Boolean) {
        binding.clearButton.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Leave room at the end of the text for the clear button
        val endPadding = if (isVisible) {
            END_TEXT_PADDING_WITH_CLEAR_BUTTON_IN_DP
        } else {
            DEFAULT_TEXT_PADDING_IN_DP
        }

        // Only the right padding changes: 44 dp with the button shown, 16 dp without, converted to
        // pixels.
        binding.editText.setPadding(
            binding.editText.paddingLeft,
            binding.editText.paddingTop,
            ResourcesUtils.getPxByDp(endPadding),
            binding.editText.paddingBottom
        )
    }

    private fun setupPaddings() {
        // The margin settings become the root's horizontal padding, 0 dp when unset.
        val marginStart = settings.marginStartInDp ?: DEFAULT_HORIZONTAL_PADDING_IN_DP
        val marginEnd = settings.marginEndInDp ?: DEFAULT_HORIZONTAL_PADDING_IN_DP

        binding.root.setPadding(
            ResourcesUtils.getPxByDp(marginStart),
            binding.root.paddingTop,
            ResourcesUtils.getPxByDp(marginEnd),
            binding.root.paddingBottom
        )
    }

    private fun setupMargins() {
        val root = binding.root

        // Throws unless the parent gave the root MarginLayoutParams.
        val marginLayoutParams = root.layoutParams as ViewGroup.MarginLayoutParams
        val marginTop = settings.marginTopInDp ?: DEFAULT_TOP_MARGIN_IN_DP

        marginLayoutParams.setMargins(
            marginLayoutParams.leftMargin,
            ResourcesUtils.getPxByDp(marginTop),
            marginLayoutParams.rightMargin,
            marginLayoutParams.bottomMargin
        )

        // Assigning the params back is what makes the view lay out again with the new top margin.
        root.layoutParams = marginLayoutParams
    }

    /**
     * All values are in dp and pass through ResourcesUtils.getPxByDp before use.
     */
    private companion object {
        private const val DEFAULT_TOP_MARGIN_IN_DP = 0

        private const val DEFAULT_HORIZONTAL_PADDING_IN_DP = 0

        private const val DEFAULT_TEXT_PADDING_IN_DP = 16
        private const val END_TEXT_PADDING_WITH_CLEAR_BUTTON_IN_DP = 44
    }
}

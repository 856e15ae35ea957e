/*
 * Renders one list row with a required single-line text field, its title, description, hint and
 * clear button, from a ListItem whose data must be TextInputData and whose Settings supply input
 * type, IME options, side padding and top margin. The text watcher, focus listener and
 * clear-button listener are created once in init but read the item and listener fields, so bind
 * must run before they fire. After that, bind re-applies every visual property. Edits go to the
 * listener's onTextChanged and focus changes to onTextInputFocusChanged, and unbind reports
 * whether the field still had focus when it left the screen.
 */
package space.melnotia.app.ui.list.view_holders.text_inputs

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

import space.melnotia.app.R
import space.melnotia.app.databinding.RequriedSingleLineTextInputItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.TextInputData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class RequiredSingleLineTextInputViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
) : BaseViewHolder(
    layoutInflater = layoutInflater,
    parent = parent,
    contentLayoutId = R.layout.requried_single_line_text_input_item,
) {
    private val binding = RequriedSingleLineTextInputItemBinding.bind(itemView)
    private lateinit var settings: Settings
    private lateinit var item: ListItem
    private lateinit var data: TextInputData
    private var listener: TextInputViewHolderListener? = null
    /**
     * Assigned in initListeners during init; setValue detaches and re-attaches this same instance,
     * so it must not be replaced afterwards.
     */
    private lateinit var textWatcher: TextWatcher

    /**
     * Runs after binding is initialised because it is declared below it.
     */
    init {
        initListeners()
    }

    fun bind(item: ListItem, listener: TextInputViewHolderListener) {
        this.settings = item.settings
        this.item = item
        // The cast throws ClassCastException for any other data type.
        this.data = item.data as TextInputData
        this.listener = listener
        setBackground()
        // Set explicitly because setValue mutes the watcher that would otherwise update the
        // button.
        setClearButtonVisibility(data.value.isNotEmpty())
        setValue()
        setTitle()
        setTitleTextColor()
        setDescription()
        setHint()
        setEnabled()
        setInputType()
        setImeOptions()
        setupPaddings()
        setupMargins()
    }

    fun unbind() {
        // Throws UninitializedPropertyAccessException if bind never ran, since item is lateinit.
        val isFocused = binding.editText.hasFocus()
        listener?.onTextInputGoneOffScreen(item, isFocused)
    }

    private fun setInputType() {
        // Without a setting, the field takes plain text and capitalises the first letter of each
        // sentence.
        val inputType = settings.inputType ?: (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        // Assigns only when the type differs from the current one.
        if (binding.editText.inputType != inputType) {
            binding.editText.inputType = inputType
        }
    }

    private fun setImeOptions() {
        // IME_NULL applies when the settings give no IME options.
        binding.editText.imeOptions = settings.imeOptions ?: EditorInfo.IME_NULL
    }

    private fun setValue() {
        val value = data.value
        val editable = binding.editText.text
        // Detach the watcher so that setting the value does not report a user edit
        binding.editText.removeTextChangedListener(textWatcher)
        // Identical text is left alone, so cursor and selection survive a rebind; otherwise the
        // existing Editable is cleared and refilled.
        if (editable?.toString() != value) {
            editable?.clear()
            editable?.append(value)
        }
        binding.editText.addTextChangedListener(textWatcher)
    }

    private fun setBackground() {
        binding.editText.background = ResourcesUtils.getDrawable(
            if (binding.editText.isFocused) {
                R.drawable.bg_text_edit_selected
            } else {
                R.drawable.bg_text_edit
            }
        )
    }

    private fun setTitle() {
        binding.titleText.text = data.title
        // Titles are hidden only when null or empty, while descriptions made only of spaces are
        // hidden too.
        binding.titleText.isVisible = !data.title.isNullOrEmpty()
    }

    private fun setEnabled() {
        binding.root.isEnabled = data.isEnabled
        binding.editText.isEnabled = data.isEnabled
        binding.clearButton.isEnabled = data.isEnabled
    }

    private fun setDescription() {
        binding.descriptionText.text = data.description
        binding.descriptionText.isVisible = !data
            .description
            .isNullOrBlank()
    }

    private fun setHint() {
        binding.editText.hint = data.hint
    }

    private fun initListeners() {
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) = Unit

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) = Unit

            // Fires for typing and for the clear button. Clearing passes "" to the listener and
            // hides the button.
            override fun afterTextChanged(text: Editable?) {
                val inputValue = text?.toString().orEmpty()
                setClearButtonVisibility(inputValue.isNotEmpty())
                listener?.onTextChanged(item, inputValue)
            }
        }
        binding.editText.addTextChangedListener(textWatcher)

        // By the time this runs, isFocused already reflects hasFocus, so the background and title
        // colour follow the new state.
        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            setBackground()
            setTitleTextColor()
            listener?.onTextInputFocusChanged(item, binding.editText, hasFocus)
        }

        binding.clearButton.setOnClickListener {
            // Clears in place, so the watcher reports the empty value rather than this handler.
            binding.editText.text?.clear()
        }
    }

    private fun setTitleTextColor() {
        // accent_04 while focused, secondary_base otherwise; this runs on bind and on every focus
        // change.
        val colorId = if (binding.editText.isFocused) {
            R.color.accent_04
        } else {
            R.color.secondary_base
        }
        binding.titleText.setTextColor(ResourcesUtils.getColor(colorId))
    }

    private fun setClearButtonVisibility(isVisible: Boolean) {
        binding.clearButton.isVisible = isVisible
        // The wider 44dp end padding keeps text from running under the visible button, and 16dp
        // applies when it is hidden.
        val endTextPaddingInDp = if (isVisible) {
            END_TEXT_PADDING_WITH_CLEAR_BUTTON_IN_DP
        } else {
            DEFAULT_TEXT_PADDING_IN_DP
        }
        binding.editText.updatePadding(
            right = ResourcesUtils.getPxByDp(endTextPaddingInDp),
        )
    }


    private fun setupPaddings() {
        // The settings' start and end margin values are applied as root padding, defaulting to
        // 0dp.
        val startPaddingPx = ResourcesUtils.getPxByDp(settings.marginStartInDp ?: DEFAULT_HORIZONTAL_PADDING_IN_DP)
        val endPaddingPx = ResourcesUtils.getPxByDp(settings.marginEndInDp ?: DEFAULT_HORIZONTAL_PADDING_IN_DP)
        binding.root.updatePadding(
            left = startPaddingPx,
            right = endPaddingPx,
        )
    }

    private fun setupMargins() {
        binding.root
            .updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Only the top margin is set; updateLayoutParams throws if the root's params are
                // not MarginLayoutParams.
                topMargin = ResourcesUtils.getPxByDp(settings.marginTopInDp ?: DEFAULT_TOP_MARGIN_IN_DP)
            }
    }

    private companion object {
        const val DEFAULT_HORIZONTAL_PADDING_IN_DP: Int = 0
        const val DEFAULT_TOP_MARGIN_IN_DP: Int = 0
        const val DEFAULT_TEXT_PADDING_IN_DP: Int = 16
        const val END_TEXT_PADDING_WITH_CLEAR_BUTTON_IN_DP: Int = 44
    }
}

/*
 * Renders one referral-code row: a text field with a title, hint and error text, plus a clear
 * button and an apply button that is swapped for an image once the code is applied. bind copies
 * the row's ReferralCodeData into the views. The text watcher and focus listener, created once in
 * init, send edits and focus changes back through the listener, which is expected to supply new
 * data in a later bind. unbind tells the listener whether the field still had focus when the row
 * left the screen.
 */
package space.melnotia.app.ui.list.view_holders.referral_code

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible

import space.melnotia.app.R
import space.melnotia.app.databinding.ReferralCodeItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.referral_code.ReferralCodeData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener
import space.melnotia.utils.resources.ResourcesUtils

class ReferralCodeViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
) : BaseViewHolder(
    layoutInflater = layoutInflater,
    parent = parent,
    contentLayoutId = R.layout.referral_code_item,
) {

    /**
     * Right-hand text padding in dp: 16 normally, and 44 while the clear button is shown so typed
     * text stays clear of it. setClearButtonVisibility converts these to pixels.
     */
    private companion object {
        @Deprecated(message = "DO NOT USE THIS!!!")
        const val DEFAULT_TEXT_PADDING_IN_DP = 16

        @Deprecated(message = "DO NOT USE THIS!!!")
        const val END_TEXT_PADDING_WITH_CLEAR_BUTTON_IN_DP = 44
    }

    private val binding = ReferralCodeItemBinding.bind(itemView)

    /**
     * These are set only in bind and read by the callbacks that init installs.
     */
    private lateinit var item: ListItem
    private lateinit var data: ReferralCodeData
    private var listener: ReferralCodeViewHolderListener? = null

    private var textWatcher: TextWatcher? = null

    init {
        initListeners()
    }

    fun bind(item: ListItem, listener: ReferralCodeViewHolderListener) {
        this.item = item
        this.data = item.data as ReferralCodeData
        this.listener = listener

        setEnabled()
        // The clear button shows only for an unapplied, non-empty value, so an applied code such
        // as "ABC" keeps it hidden. setValue below does not undo this, because it detaches the
        // watcher before writing the text.
        setClearButtonVisibility(!data.isApplied && data.value.isNotEmpty())
        setBackground()
        setAppliedState()
        setValue()
        setTitle()
        setError()
        setErrorColor()
        setHint()
    }

    /**
     * The focus state is read before the view is recycled, so the listener can act on focus the
     * row held.
     */
    fun unbind() {
        val isFocused = binding.editText.hasFocus()
        listener?.onTextInputGoneOffScreen(item, isFocused)
    }

    private fun setAppliedState() {
        binding.applyButton.isEnabled = data.isValid
        binding.applyButton.isVisible = !data.isApplied
        binding.applyImage.isVisible = data.isApplied

        // Moves the cursor to the start of the applied code.
        if (data.isApplied) {
            binding.editText.setSelection(0)
        }

        val colorRes = if (data.isApplied) {
            R.color.secondary_03
        } else {
            R.color.primary
        }
        binding.editText.setTextColor(ResourcesUtils.getColor(colorRes))
    }

    private fun setEnabled() {
        binding.editText.isEnabled = !data.isApplied
    }

    private fun setValue() {
        val applyValue = data.value
        val editTextText = binding.editText.text

        // The watcher is shared across binds. Without detaching it here, writing the stored value
        // would be reported to the listener as a user edit.
        binding.editText.removeTextChangedListener(textWatcher)
        // The text is replaced only when it differs, so rebinding the same value keeps the user's
        // cursor. Clear-then-append edits the existing Editable in place.
        if (editTextText?.toString() != applyValue) {
            editTextText?.clear()
            editTextText?.append(applyValue)
        }
        binding.editText.addTextChangedListener(textWatcher)
    }

    private fun setBackground() {
        val focused = binding.editText.isFocused
        val hasError = data.error.isNullOrEmpty().not()

        // The first matching branch wins. Applied overrides everything, an error shows its
        // background only while unfocused, and focus beats validity. For example, a focused field
        // with an error gets the selected background.
        val drawable = when {
            data.isApplied -> R.drawable.bg_referral_code_applied
            hasError && focused.not() -> R.drawable.bg_text_edit_error
            focused -> R.drawable.bg_text_edit_selected
            data.isValid -> R.drawable.bg_text_succesfull
            else -> R.drawable.bg_text_edit
        }

        binding.editText.background = ResourcesUtils.getDrawable(drawable)
    }

    private fun setTitle() {
        binding.titleText.text = data.title
    }

    private fun setError() {
        binding.errorView.errorText.text = data.error
        binding.errorView.root.isVisible = data.error.isNullOrBlank().not()
    }

    private fun setErrorColor() {
        val hasError = data.error.isNullOrEmpty().not()
        val focused = binding.editText.isFocused

        // While the field is focused, an existing error is drawn in secondary_base; otherwise it
        // uses error_base.
        val colorRes = if (focused && hasError) {
            R.color.secondary_base
        } else {
            R.color.error_base
        }
        binding.errorView.errorText.setTextColor(ResourcesUtils.getColor(colorRes))
    }

    private fun setHint() {
        binding.editText.hint = data.hint
    }

    private fun initListeners() {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // This runs for every change, including clears from the clear button. It sets the
            // button's visibility from the text alone and forwards the text to the listener.
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                setClearButtonVisibility(text.isNotEmpty())
                listener?.onTextChanged(item = item, value = text)
            }
        }
        binding.editText.addTextChangedListener(textWatcher)
        this.textWatcher = textWatcher

        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            setBackground()
            setErrorColor()
            binding.titleText.setTextColor(
                if (hasFocus) ResourcesUtils.getColor(R.color.accent_04)
                else ResourcesUtils.getColor(R.color.secondary_base)
            )
            listener?.onTextInputFocusChanged(item, binding.editText, hasFocus)
        }

        // Clearing goes through the watcher, so the listener receives an empty value and the clear
        // button hides.
        binding.clearButton.setOnClickListener { binding.editText.text?.clear() }

        binding.applyButton.setOnClickListener { listener?.onApplyButtonClicked() }

        // The keyboard's Done key acts like the apply button. Returning true consumes the action;
        // other actions fall through.
        binding.editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                listener?.onApplyButtonClicked()
                true
            } else {
                false
            }
        }
    }

    private fun setClearButtonVisibility(isVisible: Boolean) {
        binding.clearButton.isVisible = isVisible

        val textPadding = if (isVisible) {
            END_TEXT_PADDING_WITH_CLEAR_BUTTON_IN_DP
        } else {
            DEFAULT_TEXT_PADDING_IN_DP
        }
        binding.editText.apply {
            // Only the right padding changes; the left, top and bottom padding are kept as they
            // were.
            setPadding(
                /* left = */ paddingLeft,
                /* top = */ paddingTop,
                /* right = */ ResourcesUtils.getPxByDp(textPadding),
                /* bottom = */ paddingBottom,
            )
        }
    }

    /**
     * Adds the apply callback to the text-input callbacks. Both the apply button and the Done key
     * call it.
     */
    interface ReferralCodeViewHolderListener : TextInputViewHolderListener {
        fun onApplyButtonClicked()
    }
}

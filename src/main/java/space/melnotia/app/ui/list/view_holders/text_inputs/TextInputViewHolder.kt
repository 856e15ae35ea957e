/*
 * Shows a text field in a list row and reports its edits, focus changes and leaving the screen to
 * a TextInputViewHolderListener, without title, error or clear button. Construction installs the
 * text watcher, focus listener and touch listener once. Each bind stores the item, then replaces
 * the length filter, writes the value with the watcher detached, and applies the enabled state,
 * hint and top margin.
 */
package space.melnotia.app.ui.list.view_holders.text_inputs

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.R
import space.melnotia.app.databinding.TextInputItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.TextInputData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class TextInputViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
): BaseViewHolder(
    layoutInflater,
    parent,
    R.layout.text_input_item
) {
    private val binding = TextInputItemBinding.bind(itemView)

    private lateinit var item: ListItem
    private lateinit var settings: Settings
    private lateinit var data: TextInputData
    private lateinit var textWatcher: TextWatcher

    private var listener: TextInputViewHolderListener? = null

    init {
        initListeners()
        // Installed once, so every later bind keeps touch handling inside the field.
        disallowInterceptTouchEvent()
    }

    fun bind(
        item: ListItem,
        listener: TextInputViewHolderListener
    ) {
        this.settings = item.settings
        this.item = item
        this.data = item.data as TextInputData
        this.listener = listener

        // The item's own limit is set first, so its value is not cut by the previous bind's limit.
        setMaxLength()
        // A value longer than the limit is cut by the filter as it is appended: 30 characters
        // under a limit of 20 show as 20, and the listener is not told.
        setValue()
        setEnabled()
        setHint()
        setMargins()
    }

    fun unbind() {
        val hasFocus = binding.editText.hasFocus()

        listener?.onTextInputGoneOffScreen(item, hasFocus)
    }

    private fun setValue() {
        val value = data.value

        val text = binding.editText.text

        // Replace the text without notifying the listener
        binding.editText.removeTextChangedListener(textWatcher)

        if (text.toString() != value) {
            text?.clear()
            text?.append(value)
        }

        binding.editText.addTextChangedListener(textWatcher)
    }

    private fun setEnabled() {
        binding.root.isEnabled = data.isEnabled
        binding.editText.isEnabled = data.isEnabled
    }

    private fun setHint() {
        binding.editText.hint = data.hint
    }

    private fun setMaxLength() {
        val maxLength = settings.maxLength

        // Replaces every filter on the field with this single length filter.
        binding.editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    private fun setMargins() {
        val root = binding.root

        val marginLayoutParams = root.layoutParams as ViewGroup.MarginLayoutParams
        val marginTop = settings.marginTopInDp

        marginLayoutParams.setMargins(
            marginLayoutParams.leftMargin,
            ResourcesUtils.getPxByDp(marginTop ?: 0),
            marginLayoutParams.rightMargin,
            marginLayoutParams.bottomMargin
        )

        root.layoutParams = marginLayoutParams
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

                // Reports against the item from the latest bind.
                listener?.onTextChanged(item, text)
            }
        }

        binding.editText.addTextChangedListener(textWatcher)

        // Unlike the single-line holder, focus changes here only notify and restyle nothing.
        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            listener?.onTextInputFocusChanged(item, binding.editText, hasFocus)
        }
    }

    // Keeps the parent from taking over touches, so the input can scroll its own text
    private fun disallowInterceptTouchEvent() {
        binding.editText.setOnTouchListener { view, _ ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            // Returning false leaves the touch to the field's own handling.
            false
        }
    }
}

/*
 * Shows one editable answer for an open-ended poll question with a live character counter, and
 * reports each edit to a listener. Each bind swaps in a fresh text watcher and touch handler, then
 * puts the stored answer into the field and refreshes the counter. The single watcher reference is
 * the state shared across rebinds. The same limit is used by both the length filter and the
 * counter.
 */
package space.melnotia.chat_sdk.ui.ui.list.view_holders.poll

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import space.melnotia.chat_sdk.ui.R
import space.melnotia.chat_sdk.ui.databinding.ChatOpenEndedAnswerItemBinding
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.poll.OpenEndedQuestionAnswerData
import space.melnotia.chat_sdk.ui.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.chat_sdk.utils.ResourcesUtils

internal class OpenEndedAnswerViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder(layoutInflater, parent, R.layout.chat_open_ended_answer_item) {

    private val binding = ChatOpenEndedAnswerItemBinding.bind(itemView)

    /**
     * Holds the watcher added by the last bind so the next bind can remove it. Without this, a
     * recycled holder would keep old watchers and report edits to stale listeners.
     */
    private var textWatcher: TextWatcher? = null

    init {
        val filter = InputFilter.LengthFilter(ANSWER_MAX_LENGTH)
        // Puts the length filter in front of any filters the layout already set, rather than
        // replacing them.
        binding.edit.filters = arrayOf(filter, *binding.edit.filters)
    }

    fun bind(item: ListItem, listener: OpenEndedAnswerViewHolderListener) {
        val answer = (item.data as OpenEndedQuestionAnswerData).answer
        // The listener is attached before the text is set, so setText fires afterTextChanged and
        // the listener receives the bound answer once on every bind.
        setupListener(listener)
        showAnswer(answer)
        showCharactersCount(answer)
    }

    private fun setupListener(listener: OpenEndedAnswerViewHolderListener) {
        textWatcher?.let { binding.edit.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(text: Editable?) {
                // For every edit the counter is recomputed from the field's current length, and
                // the full text is passed on.
                text?.let {
                    val answerLength = it.length
                    showCharactersCount(answerLength)
                    listener.onOpenEndedAnswerTextChanged(it.toString())
                }
            }
        }
        binding.edit.addTextChangedListener(watcher)
        textWatcher = watcher

        // Keep the parent from intercepting touches while the field is being used
        binding.edit.setOnTouchListener { view, event ->
            when (event.action and MotionEvent.ACTION_MASK) {
                // A scroll action lets the parent intercept again and is consumed here.
                MotionEvent.ACTION_SCROLL -> {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    true
                }
                else -> {
                    // Any other action blocks parent interception; returning false still lets the
                    // field handle the event normally.
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    false
                }
            }
        }
    }

    private fun showAnswer(answer: String?) {
        binding.edit.setText(answer)
    }

    /**
     * A null answer counts as 0 characters.
     */
    private fun showCharactersCount(answer: String?) {
        val answerLength = answer?.length ?: 0
        showCharactersCount(answerLength)
    }

    private fun showCharactersCount(answerLength: Int) {
        // The counter is formatted from the current length and the limit, for example 12 and 250
        // for a 12-character answer.
        val characterCount = ResourcesUtils.getString(
            R.string.chat_label_character_counter, answerLength, ANSWER_MAX_LENGTH
        )
        binding.characterCounterText.text = characterCount
    }

    interface OpenEndedAnswerViewHolderListener {
        fun onOpenEndedAnswerTextChanged(answer: String)
    }

    private companion object {
        /**
         * 250 caps input through the filter in init and is the maximum shown by the counter.
         */
        @Deprecated("Move to project input data")
        const val ANSWER_MAX_LENGTH = 250
    }
}

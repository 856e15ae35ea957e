/*
 * Shows one result row of a poll or test: the option name, its vote count and a progress bar
 * scaled to the largest count. Bind stores the row data, then picks the colors and writes the
 * values. Colors are theme attributes grouped in two enums: one for the bar's progress and track,
 * one for the two texts. The chosen pair depends on the poll type and on whether the option was
 * selected or is correct.
 */
package space.melnotia.chat_sdk.ui.ui.list.view_holders.poll

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import space.melnotia.chat_sdk.ui.R
import space.melnotia.chat_sdk.ui.data.entities.PollType
import space.melnotia.chat_sdk.ui.databinding.ChatPollResultItemBinding
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.poll.PollResultItemData
import space.melnotia.chat_sdk.ui.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.chat_sdk.utils.ResourcesUtils

internal class PollResultViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder(layoutInflater, parent, R.layout.chat_poll_result_item) {

    /**
     * Set at the start of bind; every helper below reads it, so none can run before bind.
     */
    private lateinit var resultData: PollResultItemData

    private val binding = ChatPollResultItemBinding.bind(itemView)

    fun bind(item: ListItem) {
        resultData = item.data as PollResultItemData
        // Colors are applied before the values are shown.
        setProgressBarColors()
        showResult()
    }

    private fun showResult() {
        binding.optionNameText.text = resultData.itemName
        binding.voteCountText.text = resultData.voteCount.toString()
        // The max is set before the progress so the progress is not clamped by a max left from an
        // earlier bind. For example, max 10 and 7 votes fill 70% of the bar.
        binding.progressBar.max = resultData.maxVoteCount
        // The true argument animates the bar to the new value.
        binding.progressBar.setProgress(resultData.voteCount, true)
    }

    private fun setProgressBarColors() {
        when (resultData.pollType) {
            PollType.POLL -> setProgressBarColorsForPoll()
            PollType.TEST -> setProgressBarColorsForTest()
            // Open-ended results apply no colors, so a recycled holder keeps whatever colors were
            // set on it before.
            PollType.OPEN_ENDED_QUESTION -> return
        }
    }

    /**
     * A poll only tells selected from unselected, and the bar and text colors change together.
     */
    private fun setProgressBarColorsForPoll() {
        var progressBarColors = ProgressBarColors.UNSELECTED
        var textColors = ResultTextColors.UNSELECTED
        if (resultData.isSelected) {
            progressBarColors = ProgressBarColors.SELECTED
            textColors = ResultTextColors.SELECTED
        }
        setProgressBarColors(progressBarColors)
        setResultTextColors(textColors)
    }

    /**
     * A correct option is highlighted as correct whether or not it was chosen. A wrong option gets
     * the wrong color only if it was selected; otherwise it is unselected. Text uses the selected
     * colors whenever the bar is highlighted.
     */
    private fun setProgressBarColorsForTest() {
        val (progressBarColors, textColors) = if (resultData.isCorrect) {
            Pair(ProgressBarColors.CORRECT_SELECTED, ResultTextColors.SELECTED)
        } else {
            if (resultData.isSelected) {
                Pair(ProgressBarColors.WRONG_SELECTED, ResultTextColors.SELECTED)
            } else {
                Pair(ProgressBarColors.UNSELECTED, ResultTextColors.UNSELECTED)
            }
        }
        setProgressBarColors(progressBarColors)
        setResultTextColors(textColors)
    }

    private fun setProgressBarColors(progressBarColors: ProgressBarColors) {
        val context = binding.progressBar.context

        // The theme attributes are resolved against the progress bar's context, so the colors
        // follow the current theme.
        @ColorInt val progressColor = ResourcesUtils.getThemeColor(context, progressBarColors.progressColorRes)
        @ColorInt val backgroundColor = ResourcesUtils.getThemeColor(
            context, progressBarColors.backgroundColorRes
        )
        // Wrapping a single color in a state list tints the bar the same way in every state.
        binding.progressBar.progressTintList = ColorStateList.valueOf(progressColor)
        binding.progressBar.progressBackgroundTintList = ColorStateList.valueOf(backgroundColor)
    }

    private fun setResultTextColors(resultTextColors: ResultTextColors) {
        val context = binding.progressBar.context

        @ColorInt val answerColor = ResourcesUtils.getThemeColor(context, resultTextColors.answerColorRes)
        @ColorInt val answerAmountColor = ResourcesUtils.getThemeColor(
            context, resultTextColors.answerAmountColorRes
        )
        binding.optionNameText.setTextColor(answerColor)
        binding.voteCountText.setTextColor(answerAmountColor)
    }

    /**
     * Each entry pairs two theme attributes: the filled part of the bar and its track.
     */
    private enum class ProgressBarColors(
        @AttrRes
        val progressColorRes: Int,
        @AttrRes
        val backgroundColorRes: Int
    ) {
        CORRECT_SELECTED(
            R.attr.chat_poll_correct_selected_result_progress,
            R.attr.chat_poll_correct_selected_result_background
        ),
        WRONG_SELECTED(
            R.attr.chat_poll_wrong_selected_result_progress,
            R.attr.chat_poll_wrong_selected_result_background
        ),
        UNSELECTED(
            R.attr.chat_poll_unselected_result_progress,
            R.attr.chat_poll_unselected_result_background
        ),
        SELECTED(
            R.attr.chat_poll_selected_result_progress,
            R.attr.chat_poll_selected_result_background
        ),
    }

    /**
     * Each entry pairs two theme attributes: the color of the option name and the color of the
     * vote count.
     */
    private enum class ResultTextColors(
        @AttrRes
        val answerColorRes: Int,
        @AttrRes
        val answerAmountColorRes: Int
    ) {
        SELECTED(
            R.attr.chat_poll_selected_result_answer,
            R.attr.chat_poll_selected_result_answer_amount
        ),
        UNSELECTED(
            R.attr.chat_poll_unselected_result_answer,
            R.attr.chat_poll_unselected_result_answer_amount
        )
    }
}

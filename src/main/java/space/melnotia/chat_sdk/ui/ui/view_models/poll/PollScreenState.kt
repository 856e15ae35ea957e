/*
 * Sealed poll screen states for in-progress and result views of polls and tests, and an open-ended
 * question. Poll states keep a selection list; test states keep one id.
 */
package space.melnotia.chat_sdk.ui.ui.view_models.poll

import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOptionId
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedVoteOption

sealed class PollScreenState {
    object Initial : PollScreenState()
    data class InProgressPoll(
        val name: String,
        val isMultiselect: Boolean,
        val options: List<VotedVoteOption>,
        val selectedOptions: List<VoteOptionId> = listOf()
    ) : PollScreenState()

    data class InProgressTest(
        val name: String,
        val options: List<VotedVoteOption>,
        val selectedOption: VoteOptionId? = null
    ) : PollScreenState()

    data class PollResult(
        val name: String,
        val options: List<VotedVoteOption>,
        val selectedOptions: List<VoteOptionId> = listOf()
    ) : PollScreenState()

    /**
     * Plain class, so equality is by reference, unlike the data classes here; the selection is
     * required.
     */
    class TestResult(
        val name: String,
        val options: List<VotedVoteOption>,
        val selectedOption: VoteOptionId
    ) : PollScreenState()

    /**
     * answer is a mutable var starting at null.
     */
    data class InProgressOpenEndedQuestion(
        val name: String,
        var answer: String? = null
    ) : PollScreenState()
}

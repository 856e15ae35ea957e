/*
 * Maps each PollsRepoError case to the PollError that Poll methods report. UnknownError and
 * UnknownPoll both become Unknown, carrying the repository exception.
 */
@file:JvmName("StockPollKt")

package space.melnotia.chat_sdk.core_module.chat_core.polls.poll

import space.melnotia.chat_sdk.core_module.data.entities.polls.PollError
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollsRepoError

internal fun convertToPollError(pollsRepoError: PollsRepoError): PollError = when (pollsRepoError) {
    is PollsRepoError.AlreadyVoted -> PollError.AlreadyVoted
    is PollsRepoError.UnknownOption -> PollError.UndefinedOption
    is PollsRepoError.UnknownError, is PollsRepoError.UnknownPoll -> PollError.Unknown(pollsRepoError.exception)
}

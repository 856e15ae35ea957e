/*
 * Sends poll votes and free-text poll answers through the authorized request executor and turns
 * each gateway outcome into a Result. Each public method builds a request body from domain ids and
 * runs the service call inside requestExecutor.execute. The methods return Success(Unit) on
 * success, since no response data is read. Errors go through convertToErrorResult, which is shared
 * by both calls.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.executors.polls

import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollId
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollsRepoError
import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOptionId
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGatewayResult
import space.melnotia.chat_sdk.core_module.rest_gateway.constants.HTTPCodes
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.polls.PollAnswerRequestBody
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.polls.PollVoteRequestBody
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.RestGatewayAuthorizedRequestExecutor
import space.melnotia.chat_sdk.core_module.rest_gateway.services.PollsRestService

internal class PollsRequestExecutor(
    private val requestExecutor: RestGatewayAuthorizedRequestExecutor,
    private val service: PollsRestService
) {

    /**
     * The body holds only the raw values of the option ids, in list order and with no poll id; an
     * empty list is sent as an empty identifier list.
     */
    suspend fun vote(options: List<VoteOptionId>): Result<Unit, PollsRepoError> {
        val body = createPollVoteRequestBody(options)

        return when (val result = requestExecutor.execute { service.vote(body) }) {
            is RestGatewayResult.Success -> Success(Unit)
            is RestGatewayResult.Error -> convertToErrorResult(result)
        }
    }

    /**
     * The comment text is sent as the answer for the given poll id, and like vote only the success
     * or error of the call matters.
     */
    suspend fun answer(pollId: PollId, comment: String): Result<Unit, PollsRepoError> {
        val body = createPollAnswerRequestBody(pollId, comment)

        return when (val result = requestExecutor.execute { service.answer(body) }) {
            is RestGatewayResult.Success -> Success(Unit)
            is RestGatewayResult.Error -> convertToErrorResult(result)
        }
    }

    private fun createPollVoteRequestBody(
        options: List<VoteOptionId>
    ): PollVoteRequestBody {
        return PollVoteRequestBody(
            voteOptionIdentifiers = options.map { it.value }
        )
    }

    private fun createPollAnswerRequestBody(
        pollId: PollId,
        comment: String
    ): PollAnswerRequestBody {
        return PollAnswerRequestBody(
            pollId = pollId.value,
            answer = comment
        )
    }

    /**
     * A conflict status from an HTTP error maps to AlreadyVoted, and any other status becomes
     * UnknownError with the error's exception; every non-HTTP error falls to the else branch and
     * also becomes UnknownError.
     */
    private fun convertToErrorResult(
        error: RestGatewayResult.Error
    ): Failure<PollsRepoError> = when (error) {
        is RestGatewayResult.Error.HTTP -> {
            if (error.data.code == HTTPCodes.CONFLICT) {
                Failure(PollsRepoError.AlreadyVoted)
            } else {
                Failure(PollsRepoError.UnknownError(error.exception))
            }
        }
        else -> Failure(PollsRepoError.UnknownError(error.exception))
    }
}

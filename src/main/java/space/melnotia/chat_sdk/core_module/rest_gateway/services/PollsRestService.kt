/*
 * Declares Retrofit calls that post poll votes and poll answers.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.services

import retrofit2.http.Body
import retrofit2.http.POST

import space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.polls.PollAnswerRequestBody
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.polls.PollVoteRequestBody

internal interface PollsRestService {

    @POST("polls/vote")
    suspend fun vote(@Body body: PollVoteRequestBody)

    /**
     * Both calls post to the same polls/vote path; only the request body type differs.
     */
    @POST("polls/vote")
    suspend fun answer(@Body body: PollAnswerRequestBody)
}

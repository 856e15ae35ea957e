package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOption
import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOptionId
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedVoteOption

/**
 * Wire shape of one poll option with the current user's vote state. The JSON key "option" maps to
 * title and "valid" to isValid, and a null validity is passed through unchanged.
 */
@Serializable
data class VotedVoteOptionDTO(
  private val id: Int,
  @SerialName("option")
  private val title: String,
  private val isVoted: Boolean,
  private val votesCount: Int,
  @SerialName("valid")
  private val isValid: Boolean?,
) {

  /**
   * Maps the wire fields into the domain model.
   */
  fun convertToVotedVoteOption() = VotedVoteOption(
    option = VoteOption(
      id = VoteOptionId(id),
      title = title,
      isValid = isValid,
    ),
    votesCount = votesCount,
    isVoted = isVoted,
  )

}

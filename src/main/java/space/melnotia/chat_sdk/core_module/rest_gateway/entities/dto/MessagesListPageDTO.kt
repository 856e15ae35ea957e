/*
 * Decodes one page of messages with its prev and next strings from JSON and converts it into the
 * domain MessagesListPage.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessagesListPage

@Serializable
internal data class MessagesListPageDTO(
  val messages: List<MessageDTO>,
  val prev: String?,
  val next: String?
) {

  fun convertToMessagesListPage(): MessagesListPage {
    // Messages convert one by one and keep their order; prev and next pass through unchanged,
    // nulls included.
    return MessagesListPage(
      messages.map { it.convertToMessage() },
      prev,
      next
    )
  }

}

/*
 * Decodes a message's metadata, the nullable linksRemoved flag, from JSON and turns it into the
 * domain MessageMeta.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageMeta

@Serializable
internal data class MessageMetaDTO(
  @SerialName("linksRemoved")
  private val isLinksRemoved: Boolean?
) {

  fun convertToMessageMeta(): MessageMeta {
    // A null flag passes to MessageMeta unchanged.
    return MessageMeta(
      isLinksRemoved
    )
  }

}

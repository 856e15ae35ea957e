/*
 * Maps the JSON strings "user" and "system" to an enum of message kinds and converts each one to
 * the matching domain MessageType.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageType

@Serializable
internal enum class MessageTypeDTO {
  @SerialName("user")
  USER,
  @SerialName("system")
  SYSTEM;

  fun convertToMessageType(): MessageType {
    // Because this when is exhaustive, adding a constant without a branch fails to compile.
    return when (this) {
      USER -> MessageType.USER
      SYSTEM -> MessageType.SYSTEM
    }
  }

}

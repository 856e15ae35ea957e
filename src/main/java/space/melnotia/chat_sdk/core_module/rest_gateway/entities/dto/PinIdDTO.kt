/*
 * Serializable wire form of a pin identifier, holding one integer that converts directly into a
 * PinId.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinId

@Serializable
data class PinIdDTO(
    val id: Int
) {
    fun convertToPinId(): PinId {
        return PinId(id)
    }
}

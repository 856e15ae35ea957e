/*
 * Serializable holder for one integer channel id passed through the REST gateway.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChannelIdDTO(
    val id: Int
)

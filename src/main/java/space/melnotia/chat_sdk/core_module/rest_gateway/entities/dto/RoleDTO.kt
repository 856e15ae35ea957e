/*
 * Reads a user role from its JSON string and maps it one-to-one onto the domain Role. Each
 * constant's value repeats its serial name.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.users.Role

@Serializable
internal enum class RoleDTO(val value: String) {
    @SerialName("guest")
    GUEST("guest"),

    @SerialName("user")
    USER("user"),

    @SerialName("moderator")
    MODERATOR("moderator");

    /**
     * The when has no else branch, so each new constant needs its own Role mapping here.
     */
    fun convertToRole(): Role = when(this) {
        GUEST -> Role.GUEST
        USER -> Role.USER
        MODERATOR -> Role.MODERATOR
    }
}

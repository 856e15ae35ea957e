/*
 * Decodes a user record from the REST gateway, reading its id from either "id" or "userId", and
 * maps it to the domain User.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames
import space.melnotia.chat_sdk.core_module.data.entities.users.User
import space.melnotia.chat_sdk.core_module.data.entities.users.UserId

/**
 * Only id is required; missing fields decode as null.
 */
@Serializable
internal data class UserDTO(
    @JsonNames("userId")
    val id: Int,
    val displayName: String? = null,
    val avatarUrl: String? = null,
    val role: RoleDTO? = null,
) {
    /**
     * Wraps id in UserId, and converts role only when one is present.
     */
    fun convertToUser() = User(
        userId = UserId(id),
        name = displayName,
        avatarUrl = avatarUrl,
        role = role?.convertToRole(),
    )
}

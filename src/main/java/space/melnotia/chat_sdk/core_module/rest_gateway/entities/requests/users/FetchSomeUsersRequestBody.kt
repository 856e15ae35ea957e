/*
 * Wraps a list of integer user IDs, which serialization writes under the key "ids".
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.users

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class FetchSomeUsersRequestBody (
    @SerialName("ids") private val userIds: List<Int>
)

/*
 * Groups feature permissions by room role, with Gson matching the role_room_* JSON keys. A role
 * that is missing from the JSON stays null.
 */
package space.melnotia.app.data.entities.static_info

import com.google.gson.annotations.SerializedName

data class RolePermission(
    @SerializedName("role_room_guest")
    val guest: FeaturePermission?,
    @SerializedName("role_room_user")
    val user: FeaturePermission?,
    @SerializedName("role_room_moderator")
    val moderator: FeaturePermission?,
    @SerializedName("role_room_owner")
    val owner: FeaturePermission?,
    @SerializedName("role_room_speaker")
    val speaker: FeaturePermission?,
)

/*
 * Defines space roles, with Gson mapping each role_space_* JSON string onto its constant.
 */
package space.melnotia.app.data.entities.space

import com.google.gson.annotations.SerializedName

/**
 * value repeats the serialized string, so code can read it without Gson.
 */
enum class SpaceRole(val value: String) {
    @SerializedName("role_space_owner")
    OWNER("role_space_owner"),

    @SerializedName("role_space_moderator")
    MODERATOR("role_space_moderator"),

    @SerializedName("role_space_user")
    USER("role_space_user"),

    @SerializedName("role_space_guest")
    GUEST("role_space_guest")
}

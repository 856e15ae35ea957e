/*
 * Describes which room features a role may use, filled by Gson from camelCase JSON keys such as
 * "useScreenShare". Every flag is nullable, so a key missing from the JSON gives null rather than
 * false.
 */
package space.melnotia.app.data.entities.static_info

import com.google.gson.annotations.SerializedName

data class FeaturePermission(
    @SerializedName("useScreenShare")
    val canUseScreenSharing: Boolean?,
    @SerializedName("useRoomRecording")
    val canUseRoomRecording: Boolean?,
    @SerializedName("viewRoomsList")
    val canViewRoomsList: Boolean?,
    @SerializedName("raiseHand")
    val canRaiseHand: Boolean?,
    @SerializedName("showSelfInGrid")
    val canShowSelfInGrid: Boolean?,
    @SerializedName("skipJoinFormInputs")
    val canSkipJoinFormInputs: Boolean?,
    @SerializedName("skipWaitingRoom")
    val canSkipWaitingRoom: Boolean?,
    @SerializedName("finishCallForEveryone")
    val canFinishCallForEveryone: Boolean?,
)

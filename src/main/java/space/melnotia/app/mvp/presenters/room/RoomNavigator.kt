/*
 * Moves the local user between rooms of the current space and passes the resulting entrance data
 * to a callback. The public entry points for a participant changing rooms, a breakout start, a
 * return to the main room and closing all lead to showAnotherRoom. That method launches a
 * coroutine on the given scope, fetches the target room through the spaces model, classifies the
 * move against the current room and builds the navigation data. If any lookup fails, nothing is
 * shown. Only closing a room that has no parent calls the close callback.
 */
package space.melnotia.app.mvp.presenters.room

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import space.melnotia.app.data.entities.room.BreakoutRoomData
import space.melnotia.app.data.entities.room.JoinApproval
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomTicket
import space.melnotia.app.data.entities.user.MediaSettings
import space.melnotia.app.data.extensions.canShowSelfInGridOrDefault
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.static_info.StaticInfoModel
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationType

/**
 * showRoomAction runs inside a coroutine launched on coroutineScope, so it is called on whatever
 * dispatcher that scope uses.
 */
class RoomNavigator(
    private val meetingRoomData: MeetingRoomData,
    private val mediaSettings: MediaSettings,
    private val spacesModel: SpacesModel,
    private val staticInfoModel: StaticInfoModel,
    private val coroutineScope: CoroutineScope,
    private val showRoomAction: (RoomEntranceNavigationData) -> Unit,
    private val closeRoomAction: () -> Unit
) {

    /**
     * Nothing happens unless the participant is the local one and the room id differs from the
     * current room's id.
     */
    fun checkParticipantRoomChanging(participantId: String, roomId: String) {
        if (isRequireToChangeRoomForLocalParticipant(participantId, roomId)) {
            showAnotherRoom(roomId)
        }
    }

    /**
     * The first breakout room whose participant ids contain the local participant's id wins. If
     * none matches, or the match has no room id, nothing happens.
     */
    fun moveLocalUserToBreakoutRoom(startedBreakoutRooms: List<BreakoutRoomData>) {
        findBreakoutRoomIdForLocalParticipant(startedBreakoutRooms)?.let { showAnotherRoom(it) }
    }

    /**
     * In a room without a parent id, null is passed on and navigation ends without any effect.
     */
    fun moveLocalUserToMainRoom() {
        showAnotherRoom(meetingRoomData.room.parentRoomId)
    }

    /**
     * A breakout room returns to its parent as a user request, so GoToMainRoom receives false.
     * Only a room with no parent really closes.
     */
    fun closeRoomWithBreakoutRoomCheck() {
        meetingRoomData.room.parentRoomId?.let {
            showAnotherRoom(it, true)
        } ?: closeRoomAction()
    }

    private fun showAnotherRoom(
        roomId: String?,
        isUserRequest: Boolean = false
    ) {
        coroutineScope.launch {
            getRoomEntranceNavigationData(roomId, isUserRequest)?.let { navigationData -> showRoomAction(navigationData) }
        }
    }

    private suspend fun getRoomEntranceNavigationData(
        roomId: String?,
        isUserRequest: Boolean
    ): RoomEntranceNavigationData? {
        // Any missing id, a missing space or a room that fails to load ends here quietly with
        // null, so the callback is never invoked.
        if(roomId == null) return null
        val spaceId = meetingRoomData.room.spaceId ?: return null
        val currentRoom = meetingRoomData.room
        val newRoom = getRoom(spaceId, roomId) ?: return null
        // Jumps to unrelated rooms get an empty ticket, no temporary username and media settings
        // filtered by the new room's permissions. Moves within the main and breakout structure
        // keep the current ticket, temporary username and media settings unchanged.
        return when (val navigation = getRoomNavigation(currentRoom, newRoom, isUserRequest)) {
            is RoomEntranceNavigationType.GoToAnyRoomInSpace ->
                RoomEntranceNavigationData(
                    newRoom,
                    meetingRoomData.roomUser,
                    RoomTicket(null),
                    navigation,
                    JoinApproval.NOT_NEEDED,
                    getMediaSettingsForRoom(newRoom),
                    currentTariffPlan = meetingRoomData.currentTariffPlan,
                    tempUsernameInRoom = null
                )

            is RoomEntranceNavigationType.GoToMainRoom,
            is RoomEntranceNavigationType.GoToBreakoutRoomFromMainRoom,
            is RoomEntranceNavigationType.GoToBreakoutRoomFromBreakoutRoom ->
                RoomEntranceNavigationData(
                    newRoom,
                    meetingRoomData.roomUser,
                    meetingRoomData.ticket,
                    navigation,
                    JoinApproval.NOT_NEEDED,
                    mediaSettings,
                    currentTariffPlan = meetingRoomData.currentTariffPlan,
                    tempUsernameInRoom = meetingRoomData.tempUsernameInRoom
                )
        }
    }

    private suspend fun getRoom(spaceId: String, roomId: String): Room? {
        return when (val result = spacesModel.getRoomById(spaceId, roomId)) {
            is ExecutionResult.Success ->
                result.data?.let {
                    if (it.id != null) {
                        it
                    } else {
                        null
                    }
                }
            is ExecutionResult.Error -> null
        }
    }

    /**
     * Order matters. From main room M to breakout B whose parent is M, the first branch matches.
     * From B1 to sibling B2, both with parent M, the second matches. From B1 to M, the first two
     * fail because M has no parent, and the third matches since B1.parentRoomId equals M.id.
     */
    private fun getRoomNavigation(fromRoom: Room, toRoom: Room, isUserRequest: Boolean): RoomEntranceNavigationType {
        return when {
            isNavigateToBreakoutRoomFromMainRoom(fromRoom, toRoom) -> RoomEntranceNavigationType.GoToBreakoutRoomFromMainRoom()
            isNavigateToBreakoutRoomFromBreakoutRoom(fromRoom, toRoom) -> RoomEntranceNavigationType.GoToBreakoutRoomFromBreakoutRoom()
            // The flag is true for automatic moves and false when the user asked, as when
            // closeRoomWithBreakoutRoomCheck sends the user back to the main room.
            isNavigateToMainRoom(fromRoom, toRoom) -> RoomEntranceNavigationType.GoToMainRoom(!isUserRequest)
            else -> RoomEntranceNavigationType.GoToAnyRoomInSpace(true)
        }
    }

    private fun isNavigateToMainRoom(fromRoom: Room, toRoom: Room): Boolean {
        return fromRoom.parentRoomId == toRoom.id
    }

    private fun isNavigateToBreakoutRoomFromMainRoom(fromRoom: Room, toRoom: Room): Boolean {
        return toRoom.parentRoomId?.let { parentId ->
            fromRoom.id == parentId
        } ?: false
    }

    private fun isNavigateToBreakoutRoomFromBreakoutRoom(fromRoom: Room, toRoom: Room): Boolean {
        // A target equal to the current room fails here and also fails the main-room check, so it
        // falls through to GoToAnyRoomInSpace.
        return toRoom.parentRoomId?.let { parentId ->
            fromRoom.parentRoomId == parentId && fromRoom.id != toRoom.id
        } ?: false
    }

    private fun getMediaSettingsForRoom(room: Room): MediaSettings {
        val featurePermissions = staticInfoModel.getCachedFeaturePermissions(room.role, room.type)
        val canShowSelfInGrid = featurePermissions.canShowSelfInGridOrDefault()
        // Without permission to show self in the grid, both media flags are set to false instead
        // of reusing the current settings.
        return if (canShowSelfInGrid) {
            mediaSettings
        } else {
            MediaSettings(false, false)
        }
    }

    private fun isRequireToChangeRoomForLocalParticipant(participantId: String, roomId: String?): Boolean {
        // When there is no local participant, the null id never equals the given id, so no move
        // happens.
        val isLocalParticipant = meetingRoomData.localParticipant?.id == participantId
        val isAnotherRoom = isAnotherRoomInSpace(roomId)
        return isLocalParticipant && isAnotherRoom
    }

    private fun isAnotherRoomInSpace(roomId: String?): Boolean {
        return roomId != null && roomId != meetingRoomData.room.id
    }

    private fun findBreakoutRoomIdForLocalParticipant(breakoutRooms: List<BreakoutRoomData>): String? {
        val localParticipantId = meetingRoomData.localParticipant?.id
        return breakoutRooms.find { breakoutRoom -> breakoutRoom.participantIds?.contains(localParticipantId) == true }?.room?.id
    }
}

/*
 * Turns the user-list control events for one room into screen state and one-off screen events. On
 * creation it starts collecting the control model's event flow in viewModelScope. Update events
 * merge fresh meeting-room data into a cached UserListScreenData, and Close events are queued on
 * an unbounded channel that the screen reads as a flow. Group drop-down clicks toggle an expanded
 * flag per group type in the same cached data, and both paths publish a new Success state built
 * from it.
 */
package space.melnotia.app.ui.fragments.room.user_list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.mvp.models.user_list.UserListControlEvent
import space.melnotia.app.mvp.models.user_list.UserListControlModel
import space.melnotia.app.ui.data.entities.list_item.data.user_list.UserGroup
import space.melnotia.app.ui.data.entities.room.user_list.UserGroupType
import space.melnotia.app.ui.data.entities.room.user_list.UserListScreenData

class UserListViewModel(
    private val roomId: String,
    private val userListControlModel: UserListControlModel,
) : ViewModel() {
    private val mutableScreenState = MutableStateFlow<UserListScreenState>(UserListScreenState.Initial)
    val screenStateFlow: StateFlow<UserListScreenState>
        get() = mutableScreenState.asStateFlow()

    /**
     * Because of Channel.UNLIMITED, send never suspends, and events wait in the channel until the
     * screen collects them. receiveAsFlow hands each event to only one collector.
     */
    private val screenEventChannel = Channel<UserListScreenEvent>(Channel.UNLIMITED)
    val screenEventFlow: Flow<UserListScreenEvent>
        get() = screenEventChannel.receiveAsFlow()

    /**
     * This is the single cached copy that both click handling and updates copy from, so each path
     * keeps the other's changes.
     */
    private var screenData = UserListScreenData()

    init {
        subscribeToUserListControlEvents()
    }

    fun onUserGroupDropDownButtonClick(userGroup: UserGroup) {
        val userGroupType = userGroup.convertToUserGroupType() ?: return
        val updatedExpandedStatusByUserGroupType = screenData.expandedStatusByUserGroupType.toMutableMap()
        // A group type missing from the map counts as collapsed, so the first click expands it;
        // for example, an empty map gives false, and true is stored.
        val userGroupExpandedStatus = updatedExpandedStatusByUserGroupType[userGroupType] ?: false
        updatedExpandedStatusByUserGroupType[userGroupType] = !userGroupExpandedStatus
        screenData = screenData.copy(expandedStatusByUserGroupType = updatedExpandedStatusByUserGroupType)
        mutableScreenState.value = UserListScreenState.Success(screenData)
    }

    private fun subscribeToUserListControlEvents() {
        viewModelScope.launch {
            userListControlModel.subscribeToUserListControlEvents(roomId).collect { event ->
                onUserListControlEventReceived(event)
            }
        }
    }

    private fun onUserListControlEventReceived(event: UserListControlEvent) {
        when (event) {
            is UserListControlEvent.Update -> updateUserList(event.meetingRoomData)
            is UserListControlEvent.Close -> closeUserList()
        }
    }

    private fun updateUserList(meetingRoomData: MeetingRoomData) {
        // While the map is empty, every group type is filled with the default true. Later updates
        // keep the existing toggles unchanged.
        val currentExpandedStatusByUserGroupType = screenData.expandedStatusByUserGroupType.ifEmpty {
            defaultExpandedStatusByUserGroupType()
        }

        screenData = screenData.copy(
            meetingRoomData = meetingRoomData.copy(),
            expandedStatusByUserGroupType = currentExpandedStatusByUserGroupType,
        )

        mutableScreenState.value = UserListScreenState.Success(screenData)
    }

    private fun defaultExpandedStatusByUserGroupType(): Map<UserGroupType, Boolean> =
        UserGroupType.entries.associateWith { DEFAULT_EXPANDED_STATUS }

    private fun closeUserList() {
        viewModelScope.launch {
            sendEvent(UserListScreenEvent.Close)
        }
    }

    private suspend fun sendEvent(event: UserListScreenEvent) {
        screenEventChannel.send(event)
    }

    private companion object {
        private const val DEFAULT_EXPANDED_STATUS = true
    }
}

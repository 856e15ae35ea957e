/*
 * Routes user list events through one unlimited channel per room, kept in a concurrent map and
 * created on the first send or subscription. Sends run in coroutines on the main dispatcher.
 * Closing removes the channel, sends Close and then closes it, so the subscriber's flow completes.
 */
package space.melnotia.app.mvp.models.user_list

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import space.melnotia.app.data.entities.room.MeetingRoomData

class UserListControlModelProd : UserListControlModel {

    private val controlEventChannelByRoomId = ConcurrentHashMap<String, Channel<UserListControlEvent>>()

    override fun updateUserList(roomId: String, meetingRoomData: MeetingRoomData) {
        sendEvent(roomId, UserListControlEvent.Update(meetingRoomData))
    }

    override fun closeUserList(roomId: String) {
        MainScope().launch {
            // Removing first means any later send or subscribe for this room gets a fresh channel.
            val channel = controlEventChannelByRoomId.remove(roomId) ?: return@launch
            channel.send(UserListControlEvent.Close)
            channel.close()
        }
    }

    override fun subscribeToUserListControlEvents(roomId: String): Flow<UserListControlEvent> {
        // receiveAsFlow hands each event to only one collector, and events sent before anyone
        // subscribes stay buffered.
        return getChanelByRoomId(roomId).receiveAsFlow()
    }

    private fun sendEvent(roomId: String, event: UserListControlEvent) {
        MainScope().launch {
            val channel = getChanelByRoomId(roomId)
            channel.send(event)
        }
    }

    private fun getChanelByRoomId(roomId: String): Channel<UserListControlEvent> {
        return controlEventChannelByRoomId[roomId] ?: let {
            val channel = Channel<UserListControlEvent>(Channel.UNLIMITED)
            // If another thread stored a channel first, putIfAbsent returns that one and it is
            // used, so concurrent callers share a single channel.
            val previousChannel = controlEventChannelByRoomId.putIfAbsent(roomId, channel)
            previousChannel ?: channel
        }
    }

}

/*
 * Declares the chat session contract. It exposes the channel, the users and the download manager
 * as nullable properties. Suspend initChat and updateChatUser report through ExecutionResult,
 * while disposeChat returns nothing. Initialization progress arrives as a Flow of
 * ChatInitializationEvent.
 */
package space.melnotia.app.mvp.models.chat

import kotlinx.coroutines.flow.Flow

import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.chat_sdk.core_module.chat_core.channel.Channel
import space.melnotia.chat_sdk.core_module.chat_core.users.users_list.UsersList
import space.melnotia.chat_sdk.downloader.ChatDownloadManager

interface ChatCoreModel {
    val chatChannel: Channel?
    val chatUsers: UsersList?

    var chatDownloadManager: ChatDownloadManager?

    suspend fun initChat(space: Space?, roomId: String, userId: String, username: String): ExecutionResult<Unit>
    fun disposeChat()

    fun subscribeToChatInitializationEvents(): Flow<ChatInitializationEvent>
    suspend fun updateChatUser(space: Space?, userId: String, username: String): ExecutionResult<Unit>
}

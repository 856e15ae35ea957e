/*
 * The public contract of a chat session: channel and user lists, plus connect and destroy to start
 * and stop it.
 */
package space.melnotia.chat_sdk.core_module.chat_core

import space.melnotia.chat_sdk.core_module.chat_core.channels.channels_list.ChannelsList
import space.melnotia.chat_sdk.core_module.chat_core.users.users_list.UsersList

interface ChatCore {
    val channels: ChannelsList
    val users: UsersList

    fun connect()
    fun destroy()
}

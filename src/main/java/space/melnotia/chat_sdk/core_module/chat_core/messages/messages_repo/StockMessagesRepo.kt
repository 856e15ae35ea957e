/*
 * Keeps an in-memory cache of messages per channel. The cache is filled from REST calls through
 * MessagesRequestExecutor and updated by instant events and local sends, and the channel's
 * ChannelMessagesEventsObserver set is notified after each change. A send first appends a local
 * SENDING message and records its random id as pending. The server echo, arriving through
 * onMessageAppended with the same random id, replaces that message in place. A failed request
 * instead marks it FAILED. All shared maps, sets and cached lists are wrapped with Collections
 * synchronized wrappers.
 */
package space.melnotia.chat_sdk.core_module.chat_core.messages.messages_repo

import java.util.Collections
import java.util.Date
import space.melnotia.chat_sdk.core_module.chat_core.channels.channels_repo.ChannelsEventsObserver
import space.melnotia.chat_sdk.core_module.chat_core.users.users_list.UsersList
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelSettings
import space.melnotia.chat_sdk.core_module.data.entities.messages.Message
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageId
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageIdsInChannel
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageInChannel
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageSendStatus
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageType
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessagesRepoError
import space.melnotia.chat_sdk.core_module.data.entities.messages.NewMessageInChannel
import space.melnotia.chat_sdk.core_module.instant_events_gateway.InstantEventsGateway
import space.melnotia.chat_sdk.core_module.instant_events_gateway.InstantEventsObserver
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGateway
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.messages.MessagesRequestExecutor
import space.melnotia.chat_sdk.core_module.utils.debug.LDChatSDKLogger
import space.melnotia.chat_sdk.core_module.utils.debug.logDebug
import space.melnotia.chat_sdk.core_module.utils.debug.logError
import space.melnotia.chat_sdk.core_module.utils.observers.OutsideSdkMainThreadObserverNotifier

/**
 * Serves callers as MessagesRepo and listens as ChannelsEventsObserver and InstantEventsObserver
 * to apply server-side changes. usersList supplies the author id for locally created messages.
 */
internal class StockMessagesRepo(
    restGateway: RestGateway,
    private val usersList: UsersList
) : MessagesRepo,
    ChannelsEventsObserver, InstantEventsObserver {

    /**
     * Built from the gateway's request executor and its messages member. Every fetch, send and
     * delete request in this class goes through it.
     */
    private val requestExecutor = MessagesRequestExecutor(restGateway.requestExecutor, restGateway.messages)

    // key is channel id
    private val observers =
        Collections.synchronizedMap(mutableMapOf<ChannelId, OutsideSdkMainThreadObserverNotifier<ChannelMessagesEventsObserver>>())

    /**
     * Cache of each channel's messages. fetchMessages pages are inserted at the front, while sends
     * and appended events go to the end. Inner lists are synchronized too, whether created on the
     * first fetch or by getSafety.
     */
    private val messages =
        Collections.synchronizedMap(mutableMapOf<ChannelId, MutableList<Message>>())

    /**
     * Time of the latest send call per channel. It is written before the request is made, so
     * failed sends are counted too.
     */
    private val lastMessageSentTimeInMillisByChannelId =
        Collections.synchronizedMap(mutableMapOf<ChannelId, Long>())

    /**
     * Random ids of local messages that still await their echo or a failure.
     * findSendingMessageIndex ignores any id not in this set, so an echo for an id already removed
     * is appended instead of matched.
     */
    private val sendingMessagesRandomIds =
        Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * Creates the channel's notifier on first subscription. The notifier is kept even after all of
     * its observers unsubscribe.
     */
    override fun subscribe(observer: ChannelMessagesEventsObserver, channelId: ChannelId) {
        var channelObservers = observers[channelId]
        if (channelObservers == null) {
            channelObservers = OutsideSdkMainThreadObserverNotifier()
            observers[channelId] = channelObservers
        }
        channelObservers.add(observer)
    }

    /**
     * Unsubscribing from a channel that has no notifier does nothing.
     */
    override fun unsubscribe(observer: ChannelMessagesEventsObserver, channelId: ChannelId) {
        observers[channelId]?.remove(observer)
    }

    /**
     * Returns the cached list when the channel already has one, even an empty list created by a
     * send or an event. The server is asked only while no list exists, so after a failure the next
     * call retries.
     */
    override suspend fun fetchSomeMessages(channelId: ChannelId): Result<List<Message>, MessagesRepoError> {
        val existedMessagesList: List<Message>? = messages.get(channelId)
        if (existedMessagesList != null) {
            // This is the live cached list, so later changes to the cache show through it.
            return Success(existedMessagesList)
        }

        val result = requestExecutor.fetchMessages(channelId)
        if (result is Success) {
            val list = result.value.messages
            // Caches a mutable synchronized copy of the page. The caller receives the response
            // list itself, not that copy.
            messages[channelId] = Collections.synchronizedList(list.toMutableList())
            return Success(list)
        } else {
            // Any result other than Success is passed back as a Failure.
            return result as Failure<MessagesRepoError>
        }
    }

    /**
     * Always asks the server, with a nullable border message id, and never consults the cache
     * first. On success the page is inserted at index 0 of the channel's list, which is created if
     * absent. For example, cache [c, d] plus page [a, b] gives [a, b, c, d].
     */
    override suspend fun fetchMessages(
        channelId: ChannelId,
        borderMessage: MessageId?
    ): Result<List<Message>, MessagesRepoError> {
        val result = requestExecutor.fetchMessages(channelId, borderMessage)
        if (result is Success) {
            val list = result.value.messages
            getSafety(messages, channelId).addAll(0, list)
            return Success(list)
        } else {
            return result as Failure<MessagesRepoError>
        }
    }

    override suspend fun send(newMessage: NewMessageInChannel) {
        // The local SENDING message is added and announced before the request is made, so
        // observers see it at once. A failed request marks it FAILED and announces that.
        createSendingMessage(newMessage)

        // Set whatever the request's outcome; getLastMessageSentTimeInMillis reads this value.
        lastMessageSentTimeInMillisByChannelId[newMessage.channelId] = System.currentTimeMillis()
        // On success nothing changes locally. The SENDING message stays until onMessageAppended
        // receives the echo with the same random id.
        when (val result = requestExecutor.sendMessage(newMessage)) {
            is Success -> LDChatSDKLogger.logDebug(TAG, "Message sent: $newMessage")
            is Failure -> {
                val exception = result.error.exception
                LDChatSDKLogger.logError(TAG, "Failed to send message $newMessage: $exception")
                markSendingMessageFailed(newMessage)
            }
        }
    }

    /**
     * An id without a serverId is skipped and no request is made. The cache is not changed here:
     * removal happens only when onMessagesDeleted arrives, and a failed request is only logged.
     */
    override suspend fun delete(messageId: MessageId) {
        val messageServerId = messageId.serverId ?: return

        when (val result = requestExecutor.deleteMessage(messageServerId)) {
            is Success -> LDChatSDKLogger.logDebug(TAG, "Message deleted, message id = $messageServerId")
            is Failure -> {
                val exception = result.error.exception
                val message = "Failed to delete message, message id = $messageServerId: $exception"
                LDChatSDKLogger.logError(TAG, message)
            }
        }
    }

    override fun getLastMessageSentTimeInMillis(channelId: ChannelId): Long? =
        lastMessageSentTimeInMillisByChannelId[channelId]

    /**
     * Does nothing when the channel has no cache or the random id is no longer pending, for
     * example because the echo already replaced the message. Otherwise it removes the id from the
     * pending set, stores a FAILED copy at the same index and reports that index to observers.
     */
    private fun markSendingMessageFailed(newMessage: NewMessageInChannel) {
        val randomId = newMessage.message.randomId
        val channelId = newMessage.channelId
        val channelMessages = messages[channelId] ?: return
        val index = findSendingMessageIndex(randomId, channelMessages) ?: return
        sendingMessagesRandomIds.remove(randomId)
        val failedMessage = channelMessages[index].copy(sendStatus = MessageSendStatus.FAILED)
        channelMessages[index] = failedMessage

        observers[channelId]?.notify { observer ->
            observer.onMessageUpdated(index, failedMessage, channelId)
        }
    }

    /**
     * Builds a USER message with a Local id made from the random id, the current time and the
     * current user's id, which is null when usersList.me is null. It registers the random id as
     * pending and then appends the message to the channel's list, creating the list if needed.
     */
    private fun createSendingMessage(newMessage: NewMessageInChannel) {
        val randomId = newMessage.message.randomId
        val sendingMessage = Message(
            id = MessageId.Local(randomId),
            randomId = randomId,
            text = newMessage.message.text,
            created = Date(),
            authorId = usersList.me?.userId,
            type = MessageType.USER,
            sendStatus = MessageSendStatus.SENDING,
            isPinned = false,
            meta = null,
            attachments = null
        )
        sendingMessagesRandomIds.add(randomId)

        val channelId = newMessage.channelId
        getSafety(messages, channelId).add(sendingMessage)

        observers[channelId]?.notify { observer ->
            observer.onMessagesAppended(listOf(sendingMessage), channelId)
        }
    }

    /**
     * Replaces the locally created sending message with the received one when its random id
     * matches a message that is still being sent; otherwise appends the received message
     * to the channel messages.
     */
    override fun onMessageAppended(gateway: InstantEventsGateway, message: MessageInChannel) {
        val channelId = message.channelId

        var channelMessages = messages[channelId]

        val randomId = message.message.randomId
        val sendingMessageIndex = findSendingMessageIndex(randomId, channelMessages)
        // Either condition leads to an append. For example, an echo whose send was already marked
        // FAILED is no longer pending, so it becomes a second entry at the end.
        if (channelMessages == null || sendingMessageIndex == null) {
            val unsentMessage = message.message
            getSafety(messages, channelId).add(unsentMessage)

            observers[channelId]?.notify { observer ->
                observer.onMessagesAppended(listOf(unsentMessage), message.channelId)
            }
            return
        }

        sendingMessagesRandomIds.remove(randomId)

        // Replaced at the found index, so the other positions are unchanged and observers receive
        // an update, not an append.
        channelMessages[sendingMessageIndex] = message.message

        observers[channelId]?.notify { observer ->
            observer.onMessageUpdated(sendingMessageIndex, message.message, channelId)
        }
    }

    /**
     * Walks the cached list backwards and matches each message id against the ids still to remove.
     * Each found id is dropped from that list, so it matches at most one message, and the walk
     * stops once all ids are found. For example, list [a, b, c, d] with ids [b, d] records indices
     * {3, 1} and reports [d, b].
     */
    override fun onMessagesDeleted(gateway: InstantEventsGateway, messageIds: MessageIdsInChannel) {
        val channelId = messageIds.channelId

        // Channels without a cache are ignored, and no observer is told.
        val channelMessages = messages[channelId] ?: return

        val messagesServerIdsForRemove = messageIds.messageIds.toMutableList()
        val updatedMessagesServerIdsList = mutableListOf<MessageId>() // for notify observers

        val removedValueIndices = mutableSetOf<Int>()
        val messagesIt = channelMessages.listIterator(channelMessages.size)
        while (messagesIt.hasPrevious() && messagesServerIdsForRemove.isNotEmpty()) {
            val idx = messagesIt.previousIndex()
            val messageInList = messagesIt.previous()
            val messageServerId = messageInList.id

            val foundIdIdx = messagesServerIdsForRemove.indexOfFirst { it == messageServerId }
            if (foundIdIdx < 0) continue

            messagesServerIdsForRemove.removeAt(foundIdIdx)
            updatedMessagesServerIdsList.add(messageServerId)
            
            removedValueIndices.add(idx)
        }
        // mutableSetOf keeps insertion order, and indices were collected from the end backwards,
        // so removal runs in descending order. Each removal therefore leaves the lower indices
        // still to be removed unshifted; for example, removing 3 and then 1 from [a, b, c, d]
        // leaves [a, c].
        removedValueIndices.forEach { channelMessages.removeAt(it) }

        // Observers are notified even when no id matched, in which case they receive an empty
        // list.
        observers[channelId]?.notify { observer ->
            observer.onMessagesDeleted(updatedMessagesServerIdsList, channelId)
        }
    }

    override fun onAllChannelMessagesDeleted(gateway: InstantEventsGateway, channelId: ChannelId) {
        // Creates an empty list if none existed. fetchSomeMessages then returns that empty list
        // without a server request.
        getSafety(messages, channelId).clear()

        observers[channelId]?.notify { observer ->
            observer.onAllMessagesDeleted(channelId)
        }
    }

    override fun channelSettingsUpdated(id: ChannelId, settings: ChannelSettings) {
        // Only relays the settings to the channel's observers; no cache is changed.
        observers[id]?.notify { observer ->
            observer.onChannelSettingsUpdated(settings)
        }
    }

    /**
     * Returns null unless the random id is pending, even when a message with that id is in the
     * list, and also returns null for a null list. Otherwise it returns the index of the last
     * match. After previous(), nextIndex() equals that element's index: for random ids [x, y, x]
     * with x pending, the result is 2.
     */
    private fun findSendingMessageIndex(randomId: String?, messages: List<Message>?): Int? {
        if (!sendingMessagesRandomIds.contains(randomId)) return null

        // search in back side, because message at the bottom should be updated
        var sendingMessageIndex = -1
        messages?.apply {
            val iterator = listIterator(size)
            while (iterator.hasPrevious()) {
                val element = iterator.previous()
                if (element.randomId == randomId) {
                    sendingMessageIndex = iterator.nextIndex()
                    break
                }
            }
        }
        return if (sendingMessageIndex >= 0) sendingMessageIndex else null
    }
    
    /**
     * Returns the map's list for the key, inserting an empty synchronized list when the key is
     * absent, so callers can add to or clear the list without null checks.
     */
    private fun <KEY, LIST_ITEM> getSafety(
        map: MutableMap<KEY, MutableList<LIST_ITEM>>,
        key: KEY
    ): MutableList<LIST_ITEM> {
        var existedList = map.get(key)
        if (existedList == null) {
            existedList = Collections.synchronizedList(mutableListOf())
            map[key] = existedList
        }
        return existedList
    }
    
    private companion object {
        const val TAG = "StockMessagesRepo"
    }
}

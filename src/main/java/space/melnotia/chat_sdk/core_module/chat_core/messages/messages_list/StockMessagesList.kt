/*
 * Keeps an in-memory message list for one channel and reports every change to the subscribed list
 * observers. The list is filled by an initial fetch from the messages repo, by repo events
 * delivered through the observer callbacks, and by backward page loads. Append and update events
 * pass through one shared flow, which gathers appended messages in a side buffer and moves them
 * into the visible list in batches at most every 500 ms. Reloads and deletes change the visible
 * list directly. Sending and deleting only forward the request to the repo; the resulting changes
 * come back as repo events.
 */
package space.melnotia.chat_sdk.core_module.chat_core.messages.messages_list

import java.util.Collections
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.sample

import space.melnotia.chat_sdk.core_module.chat_core.channels.channels_repo.ChannelsRepo
import space.melnotia.chat_sdk.core_module.chat_core.messages.messages_repo.ChannelMessagesEventsObserver
import space.melnotia.chat_sdk.core_module.chat_core.messages.messages_repo.MessagesRepo
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelSettings
import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState
import space.melnotia.chat_sdk.core_module.data.entities.constants.LoadDirection
import space.melnotia.chat_sdk.core_module.data.entities.messages.Message
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageId
import space.melnotia.chat_sdk.core_module.data.entities.messages.NewMessage
import space.melnotia.chat_sdk.core_module.data.entities.messages.NewMessageInChannel
import space.melnotia.chat_sdk.core_module.utils.debug.LDChatSDKLogger
import space.melnotia.chat_sdk.core_module.utils.debug.logDebug
import space.melnotia.chat_sdk.core_module.utils.debug.logError
import space.melnotia.chat_sdk.core_module.utils.extensions.firstIndexOrNull
import space.melnotia.chat_sdk.core_module.utils.extensions.insertToBegin
import space.melnotia.chat_sdk.core_module.utils.extensions.replaceAllTo
import space.melnotia.chat_sdk.core_module.utils.observers.OutsideSdkMainThreadObserverNotifier

internal class StockMessagesList(
    private val coroutineScope: CoroutineScope,
    internal val channelId: ChannelId,
    internal val messagesRepo: MessagesRepo,
    private val channelsRepo: ChannelsRepo,
) : MessagesList,
    ChannelMessagesEventsObserver {
    /**
     * Id of the oldest loaded message, used as the border for the next backward page. Null means
     * no page can be requested: none is known yet, the last page was empty, or a page request is
     * still running.
     */
    private var leftPaginationToken: MessageId? = null

    private val observers = OutsideSdkMainThreadObserverNotifier<MessagesListObserver>()

    /**
     * Visible messages, with older pages put at the front and appended batches at the end; readers
     * of messages get a copy, so they never see it change while iterating.
     */
    private val mutableMessages = Collections.synchronizedList(mutableListOf<Message>())

    /**
     * События добавления и обновления ещё не добавленных сообщений, которые применяются к списку пачками
     */
    private val appendingMessagesEventFlow = MutableSharedFlow<MessagesEvent>()

    /**
     * Appended messages not yet in mutableMessages; the flow collector fills it and empties it in
     * one batch after each sampling window.
     */
    private val messagesToAppend = Collections.synchronizedList(mutableListOf<Message>())

    override var state: InitializationState = InitializationState.INITIALIZING
        /**
         * Observers hear about a state change only when the value differs, so later reloads that
         * set READY again are not reported as state changes.
         */
        private set(value) {
            val changed = value != field
            field = value
            if (changed) {
                observers.notify {
                    it.onMessagesListStateUpdated(this, state)
                }
            }
        }

    override val messages: List<Message>
        get() = mutableMessages.toList()

    override val count: Int
        get() = mutableMessages.size

    init {
        bindToMessagesRepo()
        bindMessagesToAppend()
    }

    override fun subscribe(observer: MessagesListObserver) {
        observers.add(observer)
    }

    override fun unsubscribe(observer: MessagesListObserver) {
        observers.remove(observer)
    }

    /**
     * The new message gets a fresh random UUID string as randomId. This method does not add it to
     * the list; it shows up only if the repo reports it back as an appended message.
     */
    override fun send(text: String) {
        coroutineScope.launch {
            val newMessageInChannel = NewMessageInChannel(
                channelId,
                NewMessage(text = text, randomId = generateRandomId())
            )
            messagesRepo.send(newMessageInChannel)
        }
    }

    override fun delete(messageId: MessageId) {
        coroutineScope.launch {
            messagesRepo.delete(messageId)
        }
    }

    override fun loadMore(direction: LoadDirection) {
        when (direction) {
            LoadDirection.FORWARD -> TODO("Not implemented")
            // The token is cleared before the fetch starts, so further calls while it runs do
            // nothing; startPaginationToLeft stores a token again when the fetch ends.
            LoadDirection.BACKWARD -> {
                leftPaginationToken?.let { fund ->
                    leftPaginationToken = null
                    startPaginationToLeft(fund)
                }
            }
        }
    }

    /**
     * Full replacement: the contents are swapped, observers are told to reload, and then state
     * becomes READY, which notifies only the first time.
     */
    override fun onMessagesReloaded(messages: List<Message>, channelId: ChannelId) {
        if (this.channelId != channelId) {
            throwIllegalStateException("$this got event for unexpected channel $channelId")
        }
        mutableMessages.replaceAllTo(messages)
        observers.notify {
            it.onMessagesListReloaded(this)
        }
        state = InitializationState.READY
    }

    override fun onMessagesAppended(messages: List<Message>, channelId: ChannelId) {
        if (this.channelId != channelId) {
            throwIllegalStateException("$this got event for unexpected channel $channelId")
        }
        // Appended messages are not added here; they reach the visible list with the next batch
        // from bindMessagesToAppend.
        sendEventToAppendingMessagesEventFlow(
            AppendMessagesEvent(messages)
        )
    }

    override fun onMessageUpdated(
        index: Int,
        message: Message,
        channelId: ChannelId,
    ) {
        if (this.channelId != channelId) {
            throwIllegalStateException("$this got event for unexpected channel $channelId")
        }
        // Updates go through the same flow as the append events, so one for a message whose append
        // has not been applied yet (a sent message's echo) finds it in the append batch.
        sendEventToAppendingMessagesEventFlow(UpdateMessageEvent(index = index, message = message))
    }

    /**
     * Runs inside the append flow collector; index is a position in the visible list.
     */
    private fun updateMessage(index: Int, message: Message) {
        // A message still waiting in the append batch is updated there, not in the visible list.
        val messageToAppendIndex = messagesToAppend.firstIndexOrNull { messageToAppend ->
            messageToAppend.id == message.id
        }
        if (messageToAppendIndex != null) {
            messagesToAppend[messageToAppendIndex] = message
        } else {
            // The index must be below the current size; with 5 messages, index 5 is only logged,
            // yet observers are still told about the update below.
            if (messages.size > index) {
                mutableMessages[index] = message
            } else {
                LDChatSDKLogger.logDebug(TAG, "$this got updated message $message with index $index out of array bounds!")
            }
        }
        observers.notify {
            it.onMessageUpdated(message, this)
        }
    }

    override fun onMessagesDeleted(messageIds: List<MessageId>, channelId: ChannelId) {
        if (this.channelId != channelId) {
            throwIllegalStateException("$this got event for unexpected channel $channelId")
        }
        // The ids become a set, so each message is checked with a hash lookup rather than a scan
        // of the id list.
        val messages = messageIds.toSet()
        mutableMessages.removeAll { messages.contains(it.id) }
        observers.notify {
            it.onMessagesDeleted(messageIds, this)
        }
    }

    override fun onAllMessagesDeleted(channelId: ChannelId) {
        if (this.channelId != channelId) {
            throwIllegalStateException("$this got event for unexpected channel $channelId")
        }
        mutableMessages.clear()
        observers.notify {
            it.onAllMessagesDeleted(this)
        }
    }

    override fun onChannelSettingsUpdated(settings: ChannelSettings) {
        // Observers get the recomputed remaining interval, which can be null.
        val intervalBeforeSendingMessage = getRemainingIntervalBeforeSendingMessageInSeconds()
        observers.notify {
            it.onRemainingIntervalBeforeSendingMessageUpdated(intervalBeforeSendingMessage)
        }
    }

    /**
     * Returns null when the settings, the interval or the last send time is missing. Elapsed
     * seconds are rounded down: with a 30 s period and a last send 12,500 ms ago, diff is 12 and
     * the result is 18; at 45,000 ms, diff is 45 and the result is 0.
     */
    override fun getRemainingIntervalBeforeSendingMessageInSeconds(): Long? {
        val settings = channelsRepo.getChannelSettings(channelId) ?: return null
        val currentPeriod = settings.intervalBetweenMessagesInSeconds ?: return null
        val lastMessageSentTimeInMillis = messagesRepo.getLastMessageSentTimeInMillis(channelId) ?: return null
        val diff = (System.currentTimeMillis() - lastMessageSentTimeInMillis) / MILLISECONDS_IN_SECOND
        return if (diff < currentPeriod) {
            currentPeriod - diff
        } else 0L
    }

    private fun bindToMessagesRepo() {
        // The list registers for this channel's repo events before the first fetch is launched.
        messagesRepo.subscribe(this, channelId)
        coroutineScope.launch {
            when (val result = messagesRepo.fetchSomeMessages(channelId = channelId)) {
                is Success -> {
                    val messages = result.value
                    // The first, oldest message becomes the pagination border; an empty result
                    // leaves no token, so backward loading stays off.
                    leftPaginationToken = messages.firstOrNull()?.id
                    mutableMessages.replaceAllTo(messages)
                    observers.notify {
                        it.onMessagesListReloaded(this@StockMessagesList)
                    }
                    state = InitializationState.READY
                }
                is Failure -> {
                    LDChatSDKLogger.logError(TAG, "Failed to fetch messages from repo: ${result.error.exception.message}")
                }
            }
        }
    }

    private fun bindMessagesToAppend() {
        // Each event is applied to the buffer, and the same buffer object is emitted. sample keeps
        // the latest emission in each 500 ms window, and every emission is that one list, so a
        // batch holds everything buffered during the window. A window with no events emits
        // nothing. The copy and the clear run under the list's own lock, so no concurrent addAll
        // can slip between them.
        appendingMessagesEventFlow.map { messagesEvent ->
            when (messagesEvent) {
                is AppendMessagesEvent -> {
                    messagesToAppend.addAll(messagesEvent.messages)
                }
                is UpdateMessageEvent -> updateMessage(messagesEvent.index, messagesEvent.message)
            }
            messagesToAppend
        }.sample(FETCH_THROTTLING_INTERVAL_IN_MILLIS).mapLatest { messages ->
            synchronized(messages) {
                messages.toList().also { messages.clear() }
            }
        }.map { messages ->
            mutableMessages.addAll(messages)
            observers.notify {
                it.onMessagesAppended(messages, this)
            }
        }.launchIn(coroutineScope)
    }

    private fun startPaginationToLeft(borderMessage: MessageId) {
        coroutineScope.launch {
            when (val result = messagesRepo.fetchMessages(
                channelId = channelId,
                borderMessage = borderMessage
            )) {
                is Success -> {
                    val messages = result.value
                    // The first message of the new page becomes the next border; an empty page
                    // ends backward loading.
                    leftPaginationToken = messages.firstOrNull()?.id
                    mutableMessages.insertToBegin(messages)
                    observers.notify {
                        it.onMessagesPrepended(messages, this@StockMessagesList)
                    }
                }
                is Failure -> {
                    LDChatSDKLogger.logError(TAG, "Failed to fetch messages page: ${result.error.exception.message}")
                    // Restoring the border lets a later loadMore retry the same page.
                    leftPaginationToken = borderMessage
                }
            }
        }
    }

    /**
     * The repo callbacks are plain functions, so the suspending emit runs in a coroutine launched
     * on the list's scope.
     */
    private fun sendEventToAppendingMessagesEventFlow(event: MessagesEvent) {
        coroutineScope.launch {
            appendingMessagesEventFlow.emit(event)
        }
    }

    private fun generateRandomId() = UUID.randomUUID().toString()

    private fun throwIllegalStateException(message: String) {
        LDChatSDKLogger.logError(TAG, message)
    }

    private companion object {
        const val MILLISECONDS_IN_SECOND = 1000L

        const val TAG = "StockMessagesList"

        /**
         * Converting milliseconds to milliseconds leaves 500.
         */
        val FETCH_THROTTLING_INTERVAL_IN_MILLIS = TimeUnit.MILLISECONDS.toMillis(500)
    }
}

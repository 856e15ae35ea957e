/*
 * Keeps one channel's pinned messages in sync with a repository and passes changes to subscribed
 * observers. On construction it subscribes itself to the repository for its channel and launches a
 * first fetch. That fetch and later repository reload events both replace the whole list, notify
 * observers, then mark the state READY. Pin and unpin requests go to the repository in coroutines,
 * and failures are only logged.
 */
package space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_repo.PinnedMessagesEventsObserver
import space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_repo.PinnedMessagesRepo
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState
import space.melnotia.chat_sdk.core_module.data.entities.messages.Message
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinnedMessage
import space.melnotia.chat_sdk.core_module.utils.debug.LDChatSDKLogger
import space.melnotia.chat_sdk.core_module.utils.debug.logError
import space.melnotia.chat_sdk.core_module.utils.extensions.replaceAllTo
import space.melnotia.chat_sdk.core_module.utils.observers.OutsideSdkMainThreadObserverNotifier

internal class StockPinnedMessagesList(
    private val coroutineScope: CoroutineScope,
    private val channelId: ChannelId,
    private val pinnedMessagesRepo: PinnedMessagesRepo
) : PinnedMessagesList, PinnedMessagesEventsObserver {

    private companion object {
        const val TAG = "StockPinnedMessagesList"
    }

    override fun subscribe(observer: PinnedMessagesListObserver) {
        observers.add(observer)
    }

    override fun unsubscribe(observer: PinnedMessagesListObserver) {
        observers.remove(observer)
    }

    /**
     * Returns a copy, so callers get a snapshot that later reloads do not change.
     */
    override val messages: List<PinnedMessage>
        get() = mutableMessages.toList()

    /**
     * Counts through messages, so each read builds a fresh copy first.
     */
    override val count: Int
        get() = messages.size

    override var state = InitializationState.INITIALIZING
        /**
         * Observers hear of a state change only when the value differs, so a second reload while
         * already READY sends no state event.
         */
        private set(value) {
            val updated = field != value
            field = value
            if (updated) {
                observers.notify { it.onMessagesListStateUpdated(this, state) }
            }
        }

    override fun pin(message: Message) {
        // Success changes nothing here; the list is replaced only by the initial fetch or by a
        // reload event.
        coroutineScope.launch {
            when (val result = pinnedMessagesRepo.pin(message, channelId)) {
                is Success -> { /*nothing*/ }
                is Failure -> {
                    LDChatSDKLogger.logError(TAG, "Failed to pin message $message with error: ${result.error.exception}")
                }
            }
        }
    }

    override fun unpin(message: PinnedMessage) {
        coroutineScope.launch {
            when (val result = pinnedMessagesRepo.unpin(message.id)) {
                is Success -> { /*nothing*/
                }
                is Failure -> {
                    LDChatSDKLogger.logError(TAG, "Failed to unpin message $message with error: ${result.error.exception}")
                }
            }
        }
    }

    override fun onMessagesReloaded(pinnedMessages: List<PinnedMessage>, channelId: ChannelId) {
        // An event for another channel is logged through throwIllegalStateException and ignored,
        // leaving the list and state untouched.
        if (this.channelId != channelId) {
            throwIllegalStateException("$this got event for unexpected channel $channelId")
            return
        }
        mutableMessages.replaceAllTo(pinnedMessages)
        // Observers get the reload event before the state event, so on the first reload the move
        // from INITIALIZING to READY arrives after the new list.
        observers.notify { it.onMessagesListReloaded(this) }
        state = InitializationState.READY
    }

    /** Private */

    private val observers: OutsideSdkMainThreadObserverNotifier<PinnedMessagesListObserver> = OutsideSdkMainThreadObserverNotifier()
    private val mutableMessages: MutableList<PinnedMessage> = mutableListOf()

    /**
     * Must stay below the observers and mutableMessages declarations, because Kotlin runs
     * initializers in source order and the binding would otherwise reach fields not yet set.
     */
    init {
        bindToPinnedMessagesRepo()
    }

    private fun bindToPinnedMessagesRepo() {
        pinnedMessagesRepo.subscribe(this, channelId)
        coroutineScope.launch {
            when (val result = pinnedMessagesRepo.fetchAllMessages(channelId)) {
                is Success -> {
                    mutableMessages.replaceAllTo(result.value)
                    observers.notify { it.onMessagesListReloaded(this@StockPinnedMessagesList) }
                    state = InitializationState.READY
                }
                is Failure -> {
                    // On failure the state stays INITIALIZING until a reload event for this
                    // channel arrives.
                    LDChatSDKLogger.logError(TAG, "Failed to fetch messages from repo: ${result.error.exception}")
                }
            }
        }
    }

    private fun throwIllegalStateException(message: String) {
        LDChatSDKLogger.logError(TAG, message)
    }
}

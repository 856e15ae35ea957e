/*
 * Turns a chat channel's messages and pins into UI message lists and publishes them as screen
 * state, with one-shot screen events and ChatAction notices on two separate flows. Observers
 * subscribed in init receive reloads, prepends, appends, updates and deletions and apply them to
 * the messages and pinnedMessages lists. After each change showMessagesUpdated decides whether the
 * pinned feed or the main feed is emitted. Download progress from ChatDownloadManager is collected
 * and written back into the matching attachments of both lists. A CountDownTimer enforces the
 * channel's interval between messages for non-moderators and reports the remaining seconds as
 * events.
 */
package space.melnotia.chat_sdk.ui.ui.view_models.chat

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import space.melnotia.chat_sdk.core_module.chat_core.ChatAction
import space.melnotia.chat_sdk.core_module.chat_core.channel.Channel
import space.melnotia.chat_sdk.core_module.chat_core.messages.messages_list.MessagesList
import space.melnotia.chat_sdk.core_module.chat_core.messages.messages_list.MessagesListObserver
import space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_list.PinnedMessagesList
import space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_list.PinnedMessagesListObserver
import space.melnotia.chat_sdk.core_module.chat_core.users.users_list.UsersList
import space.melnotia.chat_sdk.core_module.chat_core.users.users_list.UsersListObserver
import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState
import space.melnotia.chat_sdk.core_module.data.entities.constants.LoadDirection
import space.melnotia.chat_sdk.core_module.data.entities.messages.Message
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageAttachment
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageId
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinnedMessage
import space.melnotia.chat_sdk.core_module.data.entities.users.Role
import space.melnotia.chat_sdk.core_module.data.entities.users.UserId
import space.melnotia.chat_sdk.downloader.ChatDownloadManager
import space.melnotia.chat_sdk.downloader.DownloadFile
import space.melnotia.chat_sdk.downloader.DownloadingStatus
import space.melnotia.chat_sdk.ui.ChatUIInitializer
import space.melnotia.chat_sdk.ui.ui.data.constants.message.MessageActionType
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message.UIMessage
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message.UIMessageAttachment
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message.UIMessageAttachmentStatus
import space.melnotia.chat_sdk.ui.ui.data.entities.message_action.MessageAction
import space.melnotia.chat_sdk.utils.FileUtils
import space.melnotia.chat_sdk.utils.extensions.firstIndexOrNull
import space.melnotia.chat_sdk.utils.extensions.insertAllToBegin
import space.melnotia.chat_sdk.utils.extensions.replaceAllTo

/**
 * The observers registered on channel.pins, channel.messages and usersList in init are removed
 * again in onCleared, so any new subscription added in subscribeObservers needs a matching
 * unsubscribe there.
 */
internal class ChatViewModel(
    private val channel: Channel,
    private val usersList: UsersList,
    private val chatDownloadManager: ChatDownloadManager
) : ViewModel() {

    /**
     * Holds Initial until an observer callback or processAlreadyLoadedData emits a feed; Close,
     * set only by closeChat, ends the screen.
     */
    private val mutableScreenState = MutableStateFlow<ChatScreenState>(ChatScreenState.Initial)
    /**
     * UNLIMITED capacity lets send inside the launched coroutines complete without waiting for a
     * collector, and events sent before the UI starts collecting stay buffered; receiveAsFlow
     * hands each element to only one collector.
     */
    private val screenEventChannel =
        kotlinx.coroutines.channels.Channel<ChatScreenEvent>(kotlinx.coroutines.channels.Channel.UNLIMITED)
    private val chatActionChannel =
        kotlinx.coroutines.channels.Channel<ChatAction>(kotlinx.coroutines.channels.Channel.UNLIMITED)

    /**
     * Both lists are changed in place and are passed directly into ChatScreenState by
     * showPinnedMessages and showMessageFeed; elements are replaced with copies rather than
     * edited.
     */
    private val pinnedMessages: MutableList<UIMessage> = mutableListOf()
    private val messages: MutableList<UIMessage> = mutableListOf()

    /**
     * The init block runs after these initializers, so all three observers exist before
     * subscribeObservers. usersListObserver refers to the other two observers only inside its
     * callbacks, so declaring it first is fine.
     */
    private val usersListObserver = createUsersListObserver()
    private val pinnedMessagesListObserver = createPinnedMessagesListObserver()
    private val messagesListObserver = createMessagesListObserver()

    /**
     * remainingSecondsBeforeSendingMessage keeps the whole seconds from the last tick, and 0 means
     * no countdown is running; startMessageIntervalTimer reads it so that a longer running
     * countdown is not shortened.
     */
    private var messageIntervalTimer: CountDownTimer? = null
    private var remainingSecondsBeforeSendingMessage: Long = 0

    /**
     * Stops overlapping backward loads and ends backward paging once a prepend brings zero
     * messages.
     */
    private val backwardPaginationData = BackwardPaginationData()

    fun getScreenStateFlow() = mutableScreenState.asStateFlow()
    /**
     * Each event is delivered once, to a single collector; the same holds for the ChatAction flow
     * below.
     */
    fun getScreenEventFlow() = screenEventChannel.receiveAsFlow()
    fun getChatActionFlow() = chatActionChannel.receiveAsFlow()

    init {
        init()
    }

    /**
     * Stops the channel and users list from calling into a cleared ViewModel, and cancels the
     * timer so its ticks stop sending events.
     */
    override fun onCleared() {
        channel.pins.unsubscribe(pinnedMessagesListObserver)
        channel.messages.unsubscribe(messagesListObserver)
        usersList.unsubscribe(usersListObserver)

        messageIntervalTimer?.cancel()
        ChatUIInitializer.unloadChatDataModule()
    }

    /**
     * Nothing happens unless the channel settings, the current user and that user's role are all
     * known. Without a positive interval, every role sends at once, and moderators always send at
     * once. Guests and users send only when the channel reports no remaining wait (null or 0 or
     * less), and the local timer starts with the full configured interval first. Example: interval
     * 30 and remaining 0 start a 30 s countdown and send the message; remaining 12 sends nothing
     * and leaves the input as it is.
     */
    fun onSendButtonClicked(messageText: String) {
        val settings = channel.settings ?: return
        val me = usersList.me ?: return
        val role = me.role ?: return

        // The `!!` runs only after the null check in the same expression; an interval of 0 or less
        // means there is no limit.
        val isMessageIntervalValidationRequired =
            settings.intervalBetweenMessagesInSeconds != null && settings.intervalBetweenMessagesInSeconds!! > 0

        if (!isMessageIntervalValidationRequired) {
            sendMessage(messageText)
            return
        }

        when (role) {
            Role.MODERATOR -> {
                sendMessage(messageText)
            }
            Role.GUEST, Role.USER -> {
                val hasReachedMessagesLimit =
                    channel.messages.getRemainingIntervalBeforeSendingMessageInSeconds() != null &&
                            channel.messages.getRemainingIntervalBeforeSendingMessageInSeconds()!! > 0
                if (!hasReachedMessagesLimit) {
                    updateMessageIntervalTimerState(settings.intervalBetweenMessagesInSeconds)
                    sendMessage(messageText)
                }
            }
        }
    }

    /**
     * Only moderators get the actions menu; for any other role, or a user without a role, the long
     * click is ignored.
     */
    fun onMessageLongClicked(message: UIMessage) {
        val role = usersList.me?.role ?: return

        if (role == Role.MODERATOR) {
            showMessageActions(message)
        }
    }

    /**
     * Cloud and Error both start a download, so a failed file is retried by tapping it again.
     * Cached opens the file through its cached URI. Taps during a download do nothing, since
     * cancelling has its own handler. An attachment with a null status is ignored.
     */
    fun onMessageAttachmentClicked(attachment: UIMessageAttachment) {
        val status = attachment.status ?: return

        when (status) {
            is UIMessageAttachmentStatus.Cloud -> {
                downloadAttachment(attachment)
            }
            is UIMessageAttachmentStatus.Error -> {
                downloadAttachment(attachment)
            }
            is UIMessageAttachmentStatus.Cached -> {
                sendChatEvent(ChatScreenEvent.OpenFile(attachment.name, status.cacheFileUri))
            }
            is UIMessageAttachmentStatus.Downloading -> {}
        }
    }

    fun onMessageAttachmentCancelDownloadButtonClicked(attachment: UIMessageAttachment) {
        chatDownloadManager.cancelByUser(attachment.id)
    }

    /**
     * The matching ChatAction is queued before the change itself runs in a coroutine. Types other
     * than PIN, UNPIN and DELETE send nothing and change nothing, and messageId is matched against
     * serverId.
     */
    fun onMessageActionSelected(messageAction: MessageAction) {
        passMessageActionToActionsHandler(messageAction)

        viewModelScope.launch {
            val messageId = messageAction.messageId
            when (messageAction.messageActionType) {
                MessageActionType.PIN -> {
                    changeMessagePinStatus(messageId, isPinned = true)
                }
                MessageActionType.UNPIN -> {
                    changeMessagePinStatus(messageId, isPinned = false)
                }
                MessageActionType.DELETE -> {
                    deleteMessage(messageId)
                }
                else -> {}
            }
        }
    }

    /**
     * The checks against overlapping or exhausted paging are in loadMorePreviousMessages.
     */
    fun onNeedLoadMorePreviousMessagesEventReceived() {
        viewModelScope.launch {
            loadMorePreviousMessages()
        }
    }

    /**
     * showPinnedMessages falls back to the main feed when there are no pins, so the filter action
     * is sent only if the pinned feed really ended up on screen; with zero pins the state stays
     * MessageFeed and no action goes out.
     */
    fun onPinnedMessagesButtonClick() {
        showPinnedMessages()

        if (isPinnedMessageFeedOnScreen()) {
            sendChatAction(ChatAction.PinnedMessageFilterStatusChanged(isActive = true))
        }
    }

    /**
     * From the pinned feed this returns to the main feed; only from the main feed does it close
     * the chat.
     */
    fun onCloseByUser() {
        closeCurrentScreen()
    }

    fun onOpenUrlErrorReceived(errorMessage: String) {
        sendChatAction(ChatAction.OpenUrlErrorReceived(errorMessage))
    }

    /**
     * The one place that re-emits a feed after a list change, so an update that arrives while the
     * pinned feed is open refreshes that feed instead of switching away. If the pins became empty,
     * showPinnedMessages switches to the main feed.
     */
    private fun showMessagesUpdated() {
        if (isPinnedMessageFeedOnScreen()) {
            showPinnedMessages()
        } else {
            showMessageFeed()
        }
    }

    /**
     * Subscribes first, then builds lists from data that was already loaded. Then it seeds the
     * timer with the channel's remaining wait: a chat reopened with 20 s left resumes counting
     * from 20, and null emits 0. Last it starts collecting download progress.
     */
    private fun init() {
        subscribeObservers()
        processAlreadyLoadedData()
        updateMessageIntervalTimerState(
            intervalInSeconds = channel.messages.getRemainingIntervalBeforeSendingMessageInSeconds()
        )
        collectDownloadAttachmentState()
    }

    private fun subscribeObservers() {
        usersList.subscribe(usersListObserver)
        channel.pins.subscribe(pinnedMessagesListObserver)
        channel.messages.subscribe(messagesListObserver)
    }

    /**
     * Calls the observers directly for lists already READY, so the screen fills without waiting
     * for the next callback. Pins go first because convertMessageToUIMessage marks a message
     * pinned by looking it up in pinnedMessages.
     */
    private fun processAlreadyLoadedData() {
        if (channel.pins.state == InitializationState.READY) {
            pinnedMessagesListObserver.onMessagesListReloaded(channel.pins)
        }
        if (channel.messages.state == InitializationState.READY) {
            messagesListObserver.onMessagesListReloaded(channel.messages)
        }
    }

    /**
     * Runs until viewModelScope is cancelled. Each emission maps attachment ids to statuses; every
     * entry is patched into both lists, and the feed is re-emitted once per emission, not once per
     * entry.
     */
    private fun collectDownloadAttachmentState() {
        viewModelScope.launch {
            chatDownloadManager
                .downloadState.collect { downloadFiles ->
                    downloadFiles.forEach {
                        updateAttachmentStatus(it.key, it.value, messages)
                        updateAttachmentStatus(it.key, it.value, pinnedMessages)
                    }

                    showMessagesUpdated()
                }
        }
    }

    /**
     * Progress for this request comes back through downloadState, collected in
     * collectDownloadAttachmentState.
     */
    private fun downloadAttachment(attachment: UIMessageAttachment) {
        chatDownloadManager.download(
            attachmentId = attachment.id,
            attachmentName = attachment.name,
            attachmentFileId = attachment.fileId,
            attachmentFileUrl = attachment.url,
            attachmentFileSize = attachment.size,
        )
    }

    /**
     * Works on whichever list is passed in, since the parameter shadows the field. Only the first
     * message holding the attachment is updated. A null attachmentId matches nothing, because
     * mapNotNull drops null ids before contains runs.
     */
    private fun updateAttachmentStatus(
        attachmentId: Long?,
        downloadingStatus: DownloadingStatus,
        messages: MutableList<UIMessage>
    ) {
        // messageId holds a list index, and -1 means no message in this list has the attachment.
        val messageId = messages.indexOfFirst { message ->
            message.attachments.mapNotNull { it.id }.contains(attachmentId)
        }
        if (messageId < 0) return

        val attachments = messages[messageId].attachments.toMutableList()
        val attachmentIndex = attachments.indexOfFirst { it.id == attachmentId }
        if (attachmentIndex < 0) return
        // The attachment and its message are both replaced with copies, so the new status reaches
        // the list through a new UIMessage.
        attachments[attachmentIndex] = attachments[attachmentIndex].copy(
            status = convertDownloadingStatusToUIStatus(downloadingStatus)
        )
        messages[messageId] = messages[messageId].copy(
            attachments = attachments
        )
    }

    /**
     * The input is cleared and MessageSent is reported right after send is called; this method
     * never reads send's outcome.
     */
    private fun sendMessage(messageText: String) {
        channel.messages.send(text = messageText)

        sendChatEvent(ChatScreenEvent.CleanInput)
        sendChatAction(ChatAction.MessageSent(message = messageText))
    }

    private fun passMessageActionToActionsHandler(messageAction: MessageAction) {
        when (messageAction.messageActionType) {
            MessageActionType.PIN -> sendChatAction(ChatAction.MessagePin)
            MessageActionType.UNPIN -> sendChatAction(ChatAction.MessageUnpin)
            MessageActionType.DELETE -> sendChatAction(ChatAction.MessageDelete)
            else -> {}
        }
    }

    /**
     * Pinning looks up the core Message in channel.messages by serverId; unpinning looks up the
     * PinnedMessage in channel.pins by its inner message's serverId. No match means nothing
     * happens, and this method leaves both UI lists untouched, since they change only through
     * observer callbacks.
     */
    private fun changeMessagePinStatus(messageId: Int, isPinned: Boolean) {
        val pins = channel.pins

        if (isPinned) {
            channel.messages.messages
                .firstOrNull { it.id.serverId == messageId }
                ?.let { pins.pin(it) }
        } else {
            pins.messages
                .firstOrNull { it.message.id.serverId == messageId}
                ?.let { pins.unpin(it) }
        }
    }

    /**
     * The lookup uses the UI list by serverId, but the delete call receives the full MessageId; a
     * message missing from the list is not deleted.
     */
    private fun deleteMessage(messageId: Int) {
        messages.firstOrNull { it.id.serverId == messageId }
            ?.let { channel.messages.delete(messageId = it.id) }
    }

    /**
     * Keeps PinnedMessageFeed from ever being emitted with an empty list.
     */
    private fun showPinnedMessages() {
        if (pinnedMessages.isEmpty()) {
            showMessageFeed()
            return
        }

        mutableScreenState.value = ChatScreenState.PinnedMessageFeed(
            pinnedMessages = pinnedMessages
        )
    }

    /**
     * The main feed carries the number of pins along with the messages.
     */
    private fun showMessageFeed() {
        val messages = this.messages
        val pinnedMessagesSize = this.pinnedMessages.size
        mutableScreenState.value = ChatScreenState.MessageFeed(
            messages = messages,
            numberOfPinnedMessages = pinnedMessagesSize
        )
    }

    private fun showMessageActions(message: UIMessage) {
        sendChatEvent(ChatScreenEvent.ShowMessageActions(message))
    }

    /**
     * Moderators never get a countdown, whatever the interval. A null interval, or one of 0 or
     * less, resets the countdown and emits 0.
     */
    private fun updateMessageIntervalTimerState(intervalInSeconds: Long?) {
        val me = usersList.me

        // don't start timer for moderator
        if (me?.role == Role.MODERATOR) return

        if (intervalInSeconds != null && intervalInSeconds > 0) {
            startMessageIntervalTimer(intervalInSeconds)
        } else {
            finishMessageIntervalTimer()
        }
    }

    private fun startMessageIntervalTimer(intervalInSeconds: Long) {
        // A new interval shorter than the seconds still left is ignored, while an equal or longer
        // one restarts. Example: with 25 s left, 10 is ignored and 30 cancels the timer and
        // restarts it at 30.
        if (intervalInSeconds < remainingSecondsBeforeSendingMessage) return

        messageIntervalTimer?.cancel()

        // One tick per second over interval × 1000 ms, so 30 becomes 30000 ms.
        val millisInFuture = intervalInSeconds * MILLISECONDS_IN_SECOND
        messageIntervalTimer = object : CountDownTimer(
            millisInFuture, MILLISECONDS_IN_SECOND
        ) {
            override fun onTick(remainingMillis: Long) {
                // Integer division rounds down to whole seconds, so 29950 ms becomes 29.
                remainingSecondsBeforeSendingMessage = remainingMillis / 1000
                updateRemainingIntervalBeforeSendingMessage(remainingSecondsBeforeSendingMessage)
            }

            // Reaching the end resets the state and emits 0, the same as an explicit finish.
            override fun onFinish() {
                finishMessageIntervalTimer()
            }
        }
        messageIntervalTimer?.start()
    }

    /**
     * Also emits 0 when no timer was running, as happens in init when the channel reports no wait.
     */
    private fun finishMessageIntervalTimer() {
        remainingSecondsBeforeSendingMessage = 0

        messageIntervalTimer?.cancel()

        updateRemainingIntervalBeforeSendingMessage(0)
    }

    private fun updateRemainingIntervalBeforeSendingMessage(intervalInSeconds: Long) {
        sendChatEvent(
            ChatScreenEvent.RemainingIntervalBeforeSendingMessageUpdated(
                intervalInSeconds = intervalInSeconds
            )
        )
    }

    /**
     * Which feed is shown is read from the current state, not kept in a separate flag.
     */
    private fun isPinnedMessageFeedOnScreen() = mutableScreenState.value is ChatScreenState.PinnedMessageFeed

    private fun closeCurrentScreen() {
        if (isPinnedMessageFeedOnScreen()) {
            closePinnedMessages()
        } else {
            sendChatAction(ChatAction.Close)
            closeChat()
        }
    }

    /**
     * The filter is reported inactive before the main feed is re-emitted.
     */
    private fun closePinnedMessages() {
        sendChatAction(ChatAction.PinnedMessageFilterStatusChanged(isActive = false))
        showMessageFeed()
    }

    private fun closeChat() {
        mutableScreenState.value = ChatScreenState.Close
    }

    /**
     * isLoading is cleared only by onMessagesPrepended, so the next backward load is allowed only
     * after that callback arrives, and never again once a prepend brought zero messages.
     */
    private suspend fun loadMorePreviousMessages() {
        if (backwardPaginationData.canLoadMore && !backwardPaginationData.isLoading) {
            backwardPaginationData.setStatusAsLoading()
            channel.messages.loadMore(
                direction = LoadDirection.BACKWARD
            )
        }
    }

    /**
     * A reload of the current user is handled as an update of just that id. A reload of all users
     * replays both list reloads, so every UIMessage is rebuilt with fresh author references.
     */
    private fun createUsersListObserver(): UsersListObserver {
        return object : UsersListObserver {
            override fun onMyUserReloaded(usersList: UsersList) {
                val me = usersList.me ?: return
                val myId = me.userId ?: return
                onUsersUpdated(listOf(myId), usersList)
            }

            override fun onUsersListReloaded(usersList: UsersList) {
                pinnedMessagesListObserver.onMessagesListReloaded(channel.pins)
                messagesListObserver.onMessagesListReloaded(channel.messages)
            }

            /**
             * The id-to-reference map is built once and reused for both lists. Messages with no
             * authorId, or whose author is not in userIds, keep their author. Replacing by index
             * leaves the list size unchanged while it is being iterated.
             */
            override fun onUsersUpdated(userIds: List<UserId>, usersList: UsersList) {
                val contacts = userIds.associateWith {
                    usersList.getUserReference(
                        id = it
                    )
                }

                pinnedMessages.forEachIndexed { index, uiMessage ->
                    val userId = uiMessage.authorId ?: return@forEachIndexed
                    val reference = contacts[userId] ?: return@forEachIndexed

                    pinnedMessages[index] = uiMessage.copy(author = reference)
                }

                messages.forEachIndexed { index, uiMessage ->
                    val userId = uiMessage.authorId ?: return@forEachIndexed
                    val reference = contacts[userId] ?: return@forEachIndexed

                    messages[index] = uiMessage.copy(author = reference)
                }

                showMessagesUpdated()
            }
        }
    }

    private fun createPinnedMessagesListObserver(): PinnedMessagesListObserver {
        return object : PinnedMessagesListObserver {
            /**
             * Pins are replaced first and isPinned on the main list is recomputed from them before
             * emitting. Afterwards the download manager is asked to refresh statuses for the
             * pinned attachments.
             */
            override fun onMessagesListReloaded(messagesList: PinnedMessagesList) {
                val uiMessages = convertPinnedMessagesToUIMessages(messagesList.messages)
                pinnedMessages.replaceAllTo(uiMessages)
                updateMessagesPinnedStatus()
                showMessagesUpdated()
                updateMessageAttachmentStatus(pinnedMessages)
            }
        }
    }

    private fun convertPinnedMessagesToUIMessages(messages: List<PinnedMessage>): List<UIMessage> {
        return messages.map { convertPinnedMessageToUIMessage(it) }
    }

    /**
     * isPinned comes from the core message here, while messages in the main feed get it from
     * pinnedMessages. isLinksRemoved is false when meta is missing.
     */
    private fun convertPinnedMessageToUIMessage(pinnedMessage: PinnedMessage): UIMessage {
        val message = pinnedMessage.message
        val authorId = message.authorId
        val reference = if (authorId != null) usersList.getUserReference(id = authorId) else null
        val isLinkRemoved = message.meta?.isLinksRemoved ?: false

        return UIMessage(
            id = message.id,
            randomId = message.randomId,
            text = message.text,
            created = message.created,
            authorId = authorId,
            author = reference,
            type = message.type,
            sendStatus = message.sendStatus,
            isPinned = message.isPinned,
            isLinksRemoved = isLinkRemoved,
            attachments = convertAttachmentsToUIAttachments(message.attachments)
        )
    }

    /**
     * Each main-feed message is pinned only if some entry in pinnedMessages has the same id, so a
     * removed pin clears the flag here.
     */
    private fun updateMessagesPinnedStatus() {
        messages.forEachIndexed { index, uiMessage ->
            val pinnedStatus = pinnedMessages.any { it.id == uiMessage.id }
            messages[index] = uiMessage.copy(isPinned = pinnedStatus)
        }
    }

    /**
     * Descriptors for every attachment of the given messages go to the manager; any status changes
     * come back through downloadState.
     */
    private fun updateMessageAttachmentStatus(uiMessages: List<UIMessage>) {
        val files = uiMessages.flatMap { it.attachments }.map {
            DownloadFile(
                attachmentId = it.id,
                attachmentSize = it.size,
                attachmentFileId = it.fileId,
                attachmentName = it.name
            )
        }
        chatDownloadManager.updateAttachmentStatus(files)
    }

    private fun createMessagesListObserver(): MessagesListObserver {
        return object : MessagesListObserver {
            /**
             * After replacing the list and refreshing statuses, every attachment id still present
             * in messages or pinnedMessages is passed to cancelIfAttachmentRemoved. `messages +
             * pinnedMessages` builds a new combined list.
             */
            override fun onMessagesListReloaded(messagesList: MessagesList) {
                val uiMessages = convertMessagesToUIMessages(messagesList.messages)
                messages.replaceAllTo(uiMessages)
                showMessagesUpdated()
                updateMessageAttachmentStatus(messages)
                chatDownloadManager.cancelIfAttachmentRemoved(getAttachmentIdsFromMessages(messages + pinnedMessages))
            }

            override fun onMessagesPrepended(messages: List<Message>, messageList: MessagesList) {
                val uiMessages = convertMessagesToUIMessages(messages)
                this@ChatViewModel.messages.insertAllToBegin(uiMessages)
                showMessagesUpdated()

                backwardPaginationData.setLoadingStatusAsDone(loadedMessagesCount = messages.size)
                updateMessageAttachmentStatus(uiMessages)
            }

            /**
             * Parameter `messages` shadows the field, hence the qualified name; only the new
             * messages are sent for a status refresh.
             */
            override fun onMessagesAppended(messages: List<Message>, messageList: MessagesList) {
                val uiMessages = convertMessagesToUIMessages(messages)
                this@ChatViewModel.messages.addAll(uiMessages)
                showMessagesUpdated()

                updateMessageAttachmentStatus(uiMessages)
            }

            /**
             * An unknown id is ignored. The old attachments are saved before the message is
             * rebuilt, which also re-reads isPinned from pinnedMessages.
             */
            override fun onMessageUpdated(message: Message, messageList: MessagesList) {
                val index = messages.firstIndexOrNull { it.id == message.id } ?: return

                val currentAttachments = messages[index].attachments
                val currentAttachmentIds = currentAttachments.mapNotNull { it.id }

                messages[index] = convertMessageToUIMessage(message)
                showMessagesUpdated()

                updateMessageAttachmentStatus(listOf(messages[index]))

                // removing attachments
                val oldMessageAttachmentIds = getAttachmentIdsFromMessage(messages[index])
                // Example: old ids [1, 2, 3] and new ids [1, 3] give [2], and only attachment 2 is
                // passed to clearDeletedAttachment.
                val deletedAttachmentIds = currentAttachmentIds - oldMessageAttachmentIds
                val deletedAttachments = currentAttachments.filter {
                    deletedAttachmentIds.contains(it.id)
                }.map {
                    DownloadFile(
                        attachmentId = it.id,
                        attachmentFileId = it.fileId
                    )
                }
                chatDownloadManager.clearDeletedAttachment(deletedAttachments)
            }

            /**
             * Attachments are collected from the main list before removeAll drops those messages.
             * Pinned entries are then removed by the same ids.
             */
            override fun onMessagesDeleted(messagesIds: List<MessageId>, messageList: MessagesList) {
                // removing attachments
                messages.filter { messagesIds.contains(it.id) }.flatMap {
                    it.attachments
                }.map {
                    DownloadFile(
                        attachmentId = it.id,
                        attachmentFileId = it.fileId
                    )
                }
                    .also { chatDownloadManager.clearDeletedAttachment(it) }

                messages.removeAll { messagesIds.contains(it.id) }
                pinnedMessages.removeAll { messagesIds.contains(it.id) }

                showMessagesUpdated()
            }

            /**
             * Attachments are gathered from the main list before both lists are cleared.
             */
            override fun onAllMessagesDeleted(messageList: MessagesList) {
                // removing attachments
                messages.flatMap {
                    it.attachments
                }.map {
                    DownloadFile(
                        attachmentId = it.id,
                        attachmentFileId = it.fileId
                    )
                }
                    .also { chatDownloadManager.clearDeletedAttachment(it) }

                messages.clear()
                pinnedMessages.clear()

                showMessagesUpdated()
            }

            /**
             * Any change of initialization state is handled as a full reload.
             */
            override fun onMessagesListStateUpdated(messagesList: MessagesList, state: InitializationState) {
                onMessagesListReloaded(messagesList)
            }

            /**
             * The channel's remaining wait goes through the same timer logic, so the moderator
             * skip and the rule against shortening a countdown both apply.
             */
            override fun onRemainingIntervalBeforeSendingMessageUpdated(intervalInSeconds: Long?) {
                updateMessageIntervalTimerState(intervalInSeconds)
            }
        }
    }

    /**
     * Attachments without an id are dropped, and the same goes for the single-message helper
     * below.
     */
    private fun getAttachmentIdsFromMessages(messages: List<UIMessage>) =
        messages.flatMap { it.attachments }.mapNotNull { it.id }

    private fun getAttachmentIdsFromMessage(message: UIMessage) = message.attachments.mapNotNull { it.id }

    private fun convertMessagesToUIMessages(messages: List<Message>): List<UIMessage> {
        return messages.map { convertMessageToUIMessage(it) }
    }

    /**
     * isPinned is read from pinnedMessages, so it is correct only once pins have been loaded.
     */
    private fun convertMessageToUIMessage(message: Message): UIMessage {
        val authorId = message.authorId
        val reference = if (authorId != null) usersList.getUserReference(id = authorId) else null
        val isPinned = pinnedMessages.any { it.id == message.id }
        val isLinkRemoved = message.meta?.isLinksRemoved ?: false

        return UIMessage(
            id = message.id,
            randomId = message.randomId,
            text = message.text,
            created = message.created,
            authorId = authorId,
            author = reference,
            type = message.type,
            sendStatus = message.sendStatus,
            isPinned = isPinned,
            isLinksRemoved = isLinkRemoved,
            attachments = convertAttachmentsToUIAttachments(message.attachments)
        )
    }

    /**
     * A null or empty list gives an empty list. Each status is asked from the manager during
     * conversion, so a file that is already cached shows Cached right away.
     */
    private fun convertAttachmentsToUIAttachments(attachments: List<MessageAttachment>?): List<UIMessageAttachment> {
        if (attachments.isNullOrEmpty()) return emptyList()

        return attachments.map {
            val downloadingStatus = chatDownloadManager.getAttachmentStatus(
                attachmentId = it.id,
                attachmentFileId = it.fileId,
                attachmentName = it.name,
                attachmentSize = it.size
            )
            UIMessageAttachment(
                id = it.id,
                messageId = it.messageId,
                url = it.url,
                size = it.size,
                name = it.name,
                fileId = it.fileId,
                mimeType = it.mimeType,
                fileType = FileUtils.getFileTypeByName(it.name),
                formatSize = FileUtils.formatFileSize(it.size),
                status = convertDownloadingStatusToUIStatus(downloadingStatus)
            )
        }
    }

    /**
     * Loading and Queue both become Downloading with the formatted size and progress, so the UI
     * shows queued and active downloads alike.
     */
    private fun convertDownloadingStatusToUIStatus(downloadingStatus: DownloadingStatus): UIMessageAttachmentStatus {
        return when (downloadingStatus) {
            is DownloadingStatus.Cloud -> {
                UIMessageAttachmentStatus.Cloud
            }
            is DownloadingStatus.Error -> {
                UIMessageAttachmentStatus.Error
            }
            is DownloadingStatus.Cached -> {
                UIMessageAttachmentStatus.Cached(
                    downloadingStatus.cacheFileUri
                )
            }
            is DownloadingStatus.Loading -> {
                UIMessageAttachmentStatus.Downloading(
                    downloadedFormatSize = FileUtils.formatFileSize(downloadingStatus.downloadedSize),
                    downloadedProgressInPercent = downloadingStatus.downloadedProgressInPercent
                )
            }
            is DownloadingStatus.Queue -> {
                UIMessageAttachmentStatus.Downloading(
                    downloadedFormatSize = FileUtils.formatFileSize(downloadingStatus.downloadedSize),
                    downloadedProgressInPercent = downloadingStatus.downloadedProgressInPercent
                )
            }
        }
    }

    /**
     * Each event is sent from its own coroutine in viewModelScope, and with unlimited capacity the
     * send does not wait.
     */
    private fun sendChatEvent(event: ChatScreenEvent) {
        viewModelScope.launch {
            screenEventChannel.send(event)
        }
    }

    private fun sendChatAction(event: ChatAction) {
        viewModelScope.launch {
            chatActionChannel.send(event)
        }
    }

    /**
     * Starts able to load and not loading. Only setLoadingStatusAsDone can turn canLoadMore off,
     * and nothing in this class turns it back on.
     */
    private class BackwardPaginationData {

        private var internalIsLoading: Boolean = false
        val isLoading: Boolean
            get() = internalIsLoading

        private var internalCanLoadMore: Boolean = true
        val canLoadMore: Boolean
            get() = internalCanLoadMore

        fun setStatusAsLoading() {
            internalIsLoading = true
        }

        fun setLoadingStatusAsDone(loadedMessagesCount: Int) {
            // A page of 0 messages ends paging, while 15 keeps it going.
            internalCanLoadMore = loadedMessagesCount != 0
            internalIsLoading = false
        }
    }

    private companion object {
        /**
         * Used both for the total duration and for the tick interval of the countdown.
         */
        const val MILLISECONDS_IN_SECOND = 1000L
    }
}

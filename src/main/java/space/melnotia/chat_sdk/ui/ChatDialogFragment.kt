/*
 * Shows one channel's chat as a bottom sheet and drives it entirely from ChatViewModel. The
 * companion's show injects the channel, users, download manager and actions handler into the DI
 * module before creating the fragment, and the lazy view model then pulls ChatViewModel from that
 * module. Once the view exists, the two message lists and the input listeners are set up. Three
 * flows are then collected while the view is started: screen state redraws the header, lists and
 * input; one-off screen events clear the input, open files, show actions or update the slow-mode
 * notice; and chat actions go to the injected ChatActionsHandler. User input flows back the other
 * way as view model calls.
 */
package space.melnotia.chat_sdk.ui

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Date
import kotlinx.coroutines.launch
import org.koin.core.component.get
import space.melnotia.chat_sdk.core_module.chat_core.ChatActionsHandler
import space.melnotia.chat_sdk.core_module.chat_core.channel.Channel
import space.melnotia.chat_sdk.core_module.chat_core.users.users_list.UsersList
import space.melnotia.chat_sdk.downloader.ChatDownloadManager
import space.melnotia.chat_sdk.ui.databinding.ChatGeneralFragmentBinding
import space.melnotia.chat_sdk.ui.databinding.ChatMessageActionsFragmentBinding
import space.melnotia.chat_sdk.ui.di.ChatComponent
import space.melnotia.chat_sdk.ui.ui.data.constants.list.ListItemTypes
import space.melnotia.chat_sdk.ui.ui.data.constants.message.MessageActionType
import space.melnotia.chat_sdk.ui.ui.data.constants.users.AvatarColor
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.date.DateItemData
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.date.DayTypeRelativeToToday
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message.MessageItemData
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message.UIMessage
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message.UIMessageAttachment
import space.melnotia.chat_sdk.ui.ui.data.entities.message_action.MessageAction
import space.melnotia.chat_sdk.ui.ui.extensions.ListExtension
import space.melnotia.chat_sdk.ui.ui.list.adapters.chat.MessageActionsAdapter
import space.melnotia.chat_sdk.ui.ui.list.adapters.chat.MessageFeedAdapter
import space.melnotia.chat_sdk.ui.ui.list.view_holders.chat.MessageActionViewHolder
import space.melnotia.chat_sdk.ui.ui.list.view_holders.chat.MessageViewHolder
import space.melnotia.chat_sdk.ui.ui.view_models.chat.ChatScreenEvent
import space.melnotia.chat_sdk.ui.ui.view_models.chat.ChatScreenState
import space.melnotia.chat_sdk.ui.ui.view_models.chat.ChatViewModel
import space.melnotia.chat_sdk.utils.DateUtils
import space.melnotia.chat_sdk.utils.ResourcesUtils

/**
 * The chat of one channel as a bottom sheet: the message feed or the pinned messages, the input
 * with its slow-mode notice, and the moderator's message actions. Everything it shows comes from
 * ChatViewModel, built from the data module that [show] injects.
 */
class ChatDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private const val TAG = "ChatDialogFragment"
        private const val DATE_ITEM_ID_PREFIX = "date_"
        private const val DATE_ITEM_ID_PATTERN = "yyyyMMdd"

        /**
         * Injects the chat's data for the view model and opens the chat, unless it is already open.
         */
        internal fun show(
            manager: FragmentManager,
            channel: Channel,
            usersList: UsersList,
            downloadManager: ChatDownloadManager,
            actionsHandler: ChatActionsHandler
        ) {
            // A second call while the sheet is in the fragment manager does nothing, so neither
            // the data module nor the fragment is created twice.
            if (manager.findFragmentByTag(TAG) != null) return

            // The module must be in place before the fragment is created, because the view model
            // is later fetched from it.
            ChatUIInitializer.injectChatDataModule(channel, usersList, downloadManager, actionsHandler)
            ChatDialogFragment().show(manager, TAG)
        }

        /**
         * Does nothing when no chat sheet is found under TAG.
         */
        fun hide(manager: FragmentManager) {
            (manager.findFragmentByTag(TAG) as? ChatDialogFragment)?.dismiss()
        }
    }

    /**
     * Gives the fragment access to the DI container through ChatComponent's get.
     */
    private val chatComponent = object : ChatComponent {}

    private var binding: ChatGeneralFragmentBinding? = null

    /**
     * The factory runs only when this fragment's ViewModelStore has no ChatViewModel yet. It
     * ignores modelClass and always returns the injected ChatViewModel, hence the unchecked cast.
     */
    private val viewModel: ChatViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = chatComponent.get<ChatViewModel>() as T
        })[ChatViewModel::class.java]
    }

    private lateinit var messageFeedAdapter: MessageFeedAdapter
    private lateinit var pinnedMessageFeedAdapter: MessageFeedAdapter
    /**
     * The moderator's action sheet currently on screen, kept so a new one can replace it and so it
     * is closed with the view.
     */
    private var messageActionsDialog: BottomSheetDialog? = null

    override fun getTheme(): Int = R.style.ChatBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is kept only between onCreateView and onDestroyView; the callbacks below
        // return early when it is null.
        return ChatGeneralFragmentBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // The lists come first, because the state collected in collectViewModel fills the adapters
        // created here.
        initLists(binding)
        setupListeners(binding)
        collectViewModel()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A back press or a tap outside reports the close just as the close button does; dismiss()
        // called from code does not reach onCancel.
        viewModel.onCloseByUser()
    }

    override fun onDestroyView() {
        // Closing the action sheet here keeps it from outliving the chat's view.
        messageActionsDialog?.dismiss()
        messageActionsDialog = null
        binding = null
        super.onDestroyView()
    }

    private fun initLists(binding: ChatGeneralFragmentBinding) {
        val listener = createMessageViewHolderListener()

        messageFeedAdapter = MessageFeedAdapter(layoutInflater, listener)
        ListExtension(binding.messageList).setAdapter(
            messageFeedAdapter,
            LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        )
        binding.messageList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy < 0 means the list moved toward older items; the request repeats on each such
                // scroll event while item 0 stays visible.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // Older messages are asked for when the user scrolls up to the first item.
                if (dy < 0 && layoutManager.findFirstVisibleItemPosition() == 0) {
                    viewModel.onNeedLoadMorePreviousMessagesEventReceived()
                }
            }
        })

        // The pinned list shares the same listener, so long clicks, links and attachments behave
        // alike in both lists.
        pinnedMessageFeedAdapter = MessageFeedAdapter(layoutInflater, listener)
        ListExtension(binding.pinnedMessageList).setAdapter(pinnedMessageFeedAdapter)
    }

    private fun setupListeners(binding: ChatGeneralFragmentBinding) {
        binding.closeButton.setOnClickListener { viewModel.onCloseByUser() }
        binding.pinnedMessagesButton.setOnClickListener { viewModel.onPinnedMessagesButtonClick() }
        binding.inputView.sendButton.setOnClickListener {
            // Only trimmed text is sent, and blank input sends nothing. The field is cleared later
            // by the CleanInput screen event, not here.
            val messageText = binding.inputView.edit.text?.toString()?.trim()
            if (!messageText.isNullOrEmpty()) {
                viewModel.onSendButtonClicked(messageText)
            }
        }
    }

    private fun collectViewModel() {
        // Fetched once per view; every action emitted by the view model's chat action flow is
        // passed to it.
        val actionsHandler = chatComponent.get<ChatActionsHandler>()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on the next start,
            // with the three flows collected in parallel.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.getScreenStateFlow().collect(::showScreenState) }
                launch { viewModel.getScreenEventFlow().collect(::handleScreenEvent) }
                launch { viewModel.getChatActionFlow().collect(actionsHandler::handle) }
            }
        }
    }

    private fun showScreenState(state: ChatScreenState) {
        val binding = binding ?: return
        when (state) {
            is ChatScreenState.Initial -> {}
            is ChatScreenState.MessageFeed -> {
                binding.headerTitleText.text = ResourcesUtils.getString(R.string.chat_title_chat)
                binding.messageList.isVisible = true
                binding.pinnedMessageList.isVisible = false
                binding.inputView.root.isVisible = true
                // The pinned-messages button is hidden while no message is pinned.
                binding.pinnedMessagesButton.isVisible = state.numberOfPinnedMessages > 0
                binding.numberOfPinnedMessagesText.text = ResourcesUtils.getString(
                    R.string.chat_label_number_of_pinned,
                    state.numberOfPinnedMessages
                )
                showMessages(binding, state.messages)
            }
            is ChatScreenState.PinnedMessageFeed -> {
                binding.headerTitleText.text = ResourcesUtils.getString(R.string.chat_label_pinned)
                binding.messageList.isVisible = false
                binding.pinnedMessageList.isVisible = true
                binding.inputView.root.isVisible = false
                binding.pinnedMessagesButton.isVisible = false
                // Pinned messages are never grouped, so each one shows its own author.
                pinnedMessageFeedAdapter.updateItemsWithDiffUtil(
                    state.pinnedMessages.map { createMessageItem(it, isGroupMessage = false, ListItemTypes.PINNED_MESSAGE) }
                )
            }
            is ChatScreenState.Close -> dismiss()
        }
    }

    /**
     * The feed keeps following the newest message while the user is at the bottom of it.
     */
    private fun showMessages(binding: ChatGeneralFragmentBinding, messages: List<UIMessage>) {
        val layoutManager = binding.messageList.layoutManager as LinearLayoutManager
        // Measured before the update. With 10 items and item 9 visible, 9 >= 9 holds, and after an
        // update to 12 items the list scrolls to 11. On an empty list the last visible position is
        // -1 (RecyclerView.NO_POSITION), and -1 >= -1 also holds.
        val isAtBottom = layoutManager.findLastVisibleItemPosition() >= messageFeedAdapter.itemCount - 1

        messageFeedAdapter.updateItemsWithDiffUtil(generateMessageFeedItems(messages))

        // The count check keeps scrollToPosition away from an empty list.
        if (isAtBottom && messageFeedAdapter.itemCount > 0) {
            binding.messageList.scrollToPosition(messageFeedAdapter.itemCount - 1)
        }
    }

    private fun handleScreenEvent(event: ChatScreenEvent) {
        val binding = binding ?: return
        when (event) {
            is ChatScreenEvent.CleanInput -> binding.inputView.edit.text = null
            is ChatScreenEvent.OpenFile -> openFile(event.uri)
            is ChatScreenEvent.ShowMessageActions -> showMessageActions(event.message)
            is ChatScreenEvent.RemainingIntervalBeforeSendingMessageUpdated -> {
                val remainingSeconds = event.intervalInSeconds
                // While seconds remain, the notice shows and sending is off; at 0 or below, the
                // notice hides and the send button is enabled again. For 5 seconds the text uses
                // the plural form for 5.
                binding.inputView.inputNotificationView.isVisible = remainingSeconds > 0
                binding.inputView.inputNotificationText.text = ResourcesUtils.getString(
                    R.string.chat_description_remaining_interval_before_sending_message,
                    ResourcesUtils.getQuantityString(R.plurals.chat_seconds_quantity, remainingSeconds)
                )
                binding.inputView.sendButton.isEnabled = remainingSeconds <= 0
            }
        }
    }

    /**
     * A date row opens each day; a message directly after one from the same author on the same day
     * continues that author's group.
     */
    private fun generateMessageFeedItems(messages: List<UIMessage>): List<ListItem> {
        // now is taken once, so every date row in one pass is compared against the same moment.
        val now = Date()
        val items = mutableListOf<ListItem>()
        var previousMessage: UIMessage? = null

        messages.forEach { message ->
            val isNewDay = previousMessage?.let { !DateUtils.isSameDay(it.created, message.created) } ?: true
            if (isNewDay) {
                items.add(
                    ListItem(
                        type = ListItemTypes.TEXT,
                        id = DATE_ITEM_ID_PREFIX + DateUtils.getFormattedDateString(message.created, DATE_ITEM_ID_PATTERN),
                        data = DateItemData(message.created, getDayType(message.created, now))
                    )
                )
            }
            // A message right after a date row, or one with no author, is never grouped. Example:
            // messages A and B by user 5 on one day, then C by user 7, give a date row, then A,
            // then B grouped, then C.
            val isGroupMessage = !isNewDay && message.authorId != null && previousMessage?.authorId == message.authorId
            items.add(createMessageItem(message, isGroupMessage, ListItemTypes.MESSAGE))
            previousMessage = message
        }
        return items
    }

    /**
     * A message that has no server id yet falls back to its local id.
     */
    private fun createMessageItem(message: UIMessage, isGroupMessage: Boolean, type: ListItemTypes) = ListItem(
        type = type,
        id = message.id.serverId?.toString() ?: message.id.localId,
        data = MessageItemData(message, isGroupMessage, getAvatarColor(message))
    )

    /**
     * Each author keeps one colour, picked by the user id.
     */
    private fun getAvatarColor(message: UIMessage): AvatarColor {
        val colors = AvatarColor.sortedValues
        val userId = message.authorId?.value ?: return colors.first()
        // floorMod keeps the index in range for negative ids too: with 5 colours, id 12 and id -3
        // both pick index 2. A message with no author gets the first colour, which needs at least
        // one colour to exist.
        return colors[Math.floorMod(userId, colors.size)]
    }

    /**
     * Counts the days from the message date to now as DateUtils reports them; 0, 1 and 2 get named
     * labels, and anything else is OTHER_DAYS.
     */
    private fun getDayType(date: Date, now: Date) = when (DateUtils.getDaysBetween(date, now)) {
        0 -> DayTypeRelativeToToday.TODAY
        1 -> DayTypeRelativeToToday.YESTERDAY
        2 -> DayTypeRelativeToToday.DAY_BEFORE_YESTERDAY
        else -> DayTypeRelativeToToday.OTHER_DAYS
    }

    /**
     * Only messages the server knows can be pinned, unpinned or deleted.
     */
    private fun showMessageActions(message: UIMessage) {
        val messageId = message.id.serverId ?: return
        // The pin entry follows the message's state: a pinned message offers UNPIN and any other
        // offers PIN. DELETE is always offered.
        val actionTypes = listOf(
            if (message.isPinned) MessageActionType.UNPIN else MessageActionType.PIN,
            MessageActionType.DELETE
        )

        val dialog = BottomSheetDialog(requireContext(), R.style.ChatBottomSheetDialogTheme)
        val actionsBinding = ChatMessageActionsFragmentBinding.inflate(layoutInflater)
        val adapter = MessageActionsAdapter(layoutInflater, object : MessageActionViewHolder.MessageActionViewHolderListener {
            override fun onMessageActionClicked(messageAction: MessageAction) {
                // The chosen action carries the server message id captured above.
                viewModel.onMessageActionSelected(messageAction)
                dialog.dismiss()
            }
        })
        ListExtension(actionsBinding.list).setAdapter(adapter)
        // Each item id is the action type's name, which is unique within this list.
        adapter.setItems(actionTypes.map { ListItem(id = it.name, data = MessageAction(messageId, it)) })

        dialog.setContentView(actionsBinding.root)
        // Any earlier action sheet is closed first, so at most one is held and shown.
        messageActionsDialog?.dismiss()
        messageActionsDialog = dialog
        dialog.show()
    }

    private fun openFile(uri: Uri) {
        // The MIME type comes from the content resolver and may be null. The read grant lets the
        // viewing app open a content uri it would otherwise have no permission to read.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, requireContext().contentResolver.getType(uri))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // With no app able to open the file, the user gets a short toast instead of a crash.
            Toast.makeText(requireContext(), R.string.chat_error_open_file, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // A missing browser goes to the view model as an error text, unlike openFile, which
            // shows its own toast.
            viewModel.onOpenUrlErrorReceived(ResourcesUtils.getString(R.string.chat_error_browser_not_installed))
        }
    }

    private fun startActivityIfPossible(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Mail and dial links fail silently apart from the stack trace.
            e.printStackTrace()
        }
    }

    private fun createMessageViewHolderListener() = object : MessageViewHolder.MessageViewHolderListener {

        override fun onMessageLongClicked(message: UIMessage) {
            viewModel.onMessageLongClicked(message)
        }

        override fun onUrlClicked(url: String) {
            openUrl(url)
        }

        override fun onUndefinedLinkClicked(linkText: String) {
            // Links of unknown kind are tried as URLs, with the link text used as is.
            openUrl(linkText)
        }

        override fun onEmailClicked(email: String) {
            // mailto and tel uris are built from parts, so Uri.fromParts encodes the address or
            // number.
            startActivityIfPossible(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)))
        }

        override fun onPhoneClicked(phone: String) {
            startActivityIfPossible(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))
        }

        override fun onMessageAttachmentCancelDownloadButtonClicked(attachment: UIMessageAttachment) {
            viewModel.onMessageAttachmentCancelDownloadButtonClicked(attachment)
        }

        override fun onMessageAttachmentClicked(attachment: UIMessageAttachment) {
            viewModel.onMessageAttachmentClicked(attachment)
        }
    }
}

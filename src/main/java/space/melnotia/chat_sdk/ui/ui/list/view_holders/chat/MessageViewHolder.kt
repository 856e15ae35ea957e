/*
 * Fills one reusable chat row from a MessageItemData: author name, moderator label, initials,
 * time, message text and a nested list of attachments. bind stores the host listener and the item,
 * then showMessage fills the views, colorizeMessageItems tints the initials badge and name, and
 * setupListener wires the row's long press. The text view, the row and the attachment rows all
 * forward user events to the same lateinit listener, so bind has to run before any of those events
 * can arrive. When an item is marked as a group message, the author header and initials are
 * hidden.
 */
package space.melnotia.chat_sdk.ui.ui.list.view_holders.chat

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import space.melnotia.chat_sdk.core_module.data.entities.users.Role
import space.melnotia.chat_sdk.core_module.data.entities.users.UserReference
import space.melnotia.chat_sdk.ui.R
import space.melnotia.chat_sdk.ui.ui.data.constants.users.AvatarColor
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message.MessageItemData
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message.UIMessage
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message.UIMessageAttachment
import space.melnotia.chat_sdk.ui.ui.extensions.ListExtension
import space.melnotia.chat_sdk.ui.ui.extensions.TextView.TextViewClickMovement
import space.melnotia.chat_sdk.ui.ui.extensions.TextView.TextViewClickMovement.LinkType
import space.melnotia.chat_sdk.ui.ui.extensions.TextView.TextViewClickMovementListener
import space.melnotia.chat_sdk.ui.ui.list.adapters.chat.MessageAttachmentsAdapter
import space.melnotia.chat_sdk.ui.ui.list.generators.MessageAttachmentsGenerator
import space.melnotia.chat_sdk.ui.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.chat_sdk.utils.DateUtils
import space.melnotia.chat_sdk.utils.EmojiUtils
import space.melnotia.chat_sdk.utils.ResourcesUtils

/**
 * Open so subclasses can pass their own contentLayoutId. That layout must contain every view id
 * looked up below, because each is assigned to a non-null property while the holder is being
 * built.
 */
internal open class MessageViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    contentLayoutId: Int = R.layout.chat_message_item
) : BaseViewHolder(inflater, parent, contentLayoutId) {

    /**
     * Callbacks the host implements. Text links, long presses and attachment actions from this row
     * are all routed here.
     */
    interface MessageViewHolderListener {

        fun onMessageLongClicked(message: UIMessage)

        fun onUrlClicked(url: String)

        fun onUndefinedLinkClicked(linkText: String)

        fun onEmailClicked(email: String)

        fun onPhoneClicked(phone: String)

        fun onMessageAttachmentCancelDownloadButtonClicked(attachment: UIMessageAttachment)

        fun onMessageAttachmentClicked(attachment: UIMessageAttachment)
    }

    private val generator = MessageAttachmentsGenerator()
    /**
     * Created once in init by initList and kept for the holder's lifetime. Only its items change
     * between binds.
     */
    private lateinit var adapter: MessageAttachmentsAdapter
    /**
     * Assigned only in bind. The text, row and attachment callbacks read it when the event fires,
     * so an event before the first bind would throw.
     */
    private lateinit var listener: MessageViewHolderListener

    private val messageText: TextView = itemView.findViewById(R.id.message_text)
    private val nameText: TextView = itemView.findViewById(R.id.name_text)
    private val roleText: TextView = itemView.findViewById(R.id.role_text)
    private val initialsText: TextView = itemView.findViewById(R.id.initials_text)
    private val timeText: TextView = itemView.findViewById(R.id.time_text)

    private val messageView: ViewGroup = itemView.findViewById(R.id.message_view)
    private val messageInfoView: ViewGroup = itemView.findViewById(R.id.message_info_view)
    private val initialsView: ViewGroup = itemView.findViewById(R.id.initials_view)

    private val attachmentList: RecyclerView = itemView.findViewById(R.id.attachment_list)

    /**
     * Read at click time by the long-press callbacks, so they always report the item bound most
     * recently.
     */
    private var messageItemData: MessageItemData? = null

    private companion object {

        @Deprecated(message = "Move into style.")
        const val EMOJI_TEXT_SIZE_IN_SP = 72f

        @Deprecated(message = "Move into style.")
        const val DEFAULT_MESSAGE_TEXT_SIZE_IN_SP = 14f

        /**
         * Caps initials at two letters; see showAuthorInitials.
         */
        @Deprecated(message = "Move into style.")
        const val DEFAULT_NUMBER_OF_USER_INITIALS = 2

        /**
         * Placeholder that may appear in message text. setMessageText swaps it for a localized,
         * tinted label.
         */
        @Deprecated(message = "Move to backend.")
        const val REMOVED_LINK_TAG = "{{system.linkRemoved}}"
    }

    /**
     * The adapter must exist before bind, because showAttachments hands it new items.
     */
    init {
        initList(inflater)
    }

    fun bind(listItem: ListItem, listener: MessageViewHolderListener) {
        this.listener = listener
        // Throws ClassCastException if the item carries any other data type.
        messageItemData = listItem.data as MessageItemData

        showMessage()
        colorizeMessageItems()
        setupListener()
    }

    private fun showMessage() = with(messageItemData) {
        val message = this?.message

        showAuthorName(message)
        showAuthorRole(message)
        showAuthorInitials(message)
        showDateTime(message)

        showMessageText(message)
        showAttachments(message?.attachments)

        checkGroupMessage(message, this?.isGroupMessage ?: false)
    }

    private fun showAuthorName(message: UIMessage?) {
        val author = message?.author

        // Only a Known author shows their own name. Unknown and Deleted authors get fixed labels,
        // and a null message clears the text.
        nameText.text = when (author) {
            is UserReference.Known -> message.authorName
            is UserReference.Unknown -> getString(R.string.chat_label_unknown_user_name)
            is UserReference.Deleted -> getString(R.string.chat_label_deleted_user_name)
            null -> null
        }
    }

    private fun showAuthorRole(message: UIMessage?) {
        when {
            // Both visibility and text are reset in every branch because the holder is reused for
            // other messages. Only a Known moderator gets the label, and that label uses the
            // administrator string.
            message == null || message.author !is UserReference.Known || message.authorRole != Role.MODERATOR -> {
                roleText.isVisible = false
                roleText.text = null
            }

            else -> {
                roleText.isVisible = true
                roleText.text = ResourcesUtils.getString(R.string.chat_label_administrator_role)
            }
        }
    }

    private fun showAuthorInitials(message: UIMessage?) {
        // Splitting on single spaces, trimming and dropping empty pieces handles repeated spaces.
        // For example, " anna  maria lee" keeps a, m, l; take(2) and uppercase give "AM". A null
        // name clears the view.
        initialsText.text = message?.authorName
            ?.split(" ")
            ?.asSequence()
            ?.map(String::trim)
            ?.filter(String::isNotEmpty)
            ?.map(String::first)
            ?.take(DEFAULT_NUMBER_OF_USER_INITIALS)
            ?.joinToString("")
            ?.uppercase()
    }

    private fun showDateTime(message: UIMessage?) {
        timeText.text = getUTCTime(message?.created)
    }

    private fun showMessageText(message: UIMessage?) {
        setMessageText(message?.text, message?.isLinksRemoved ?: false)
        // A text that is exactly one emoji is drawn at 72sp; any other text uses 14sp.
        messageText.textSize = getMessageTextSizeInSp(message?.text)
        messageText.movementMethod = TextViewClickMovement(itemView.context, getTextViewClickListener(message))
        // Hidden when the text is null or empty, so a message with only attachments shows no empty
        // bubble.
        messageText.isVisible = !message?.text.isNullOrEmpty()
    }

    private fun setMessageText(text: String?, isLinksRemoved: Boolean) {
        // The text is set as plain text unless the links-removed flag is set and the placeholder
        // actually occurs in it.
        if (!isLinksRemoved || text?.contains(REMOVED_LINK_TAG) != true) {
            messageText.text = text
            return
        }

        messageText.setText(
            getSpannableMessageTextWithReplacementOfRemovedLinkTags(text),
            TextView.BufferType.SPANNABLE
        )
    }

    private fun getSpannableMessageTextWithReplacementOfRemovedLinkTags(text: String): SpannableString {
        val themeColor = ResourcesUtils.getThemeColor(itemView.context, R.attr.chat_message_input_send_button_secondary_disabled)
        val replacementLinkText = ResourcesUtils.getString(R.string.chat_label_link_removed)
        val newText = text.replace(REMOVED_LINK_TAG, replacementLinkText)
        val spannableMessageText = SpannableString(newText)

        // Tints every occurrence of the label in the replaced text, including any that were
        // already in the message. The next search starts at the end of the current match, so
        // matches never overlap. For example, an 8-character label found at 5 is spanned over
        // 5–13, and searching resumes at 13.
        var linkStartIndex = newText.indexOf(replacementLinkText)

        while (linkStartIndex >= 0) {
            val linkEndIndex = linkStartIndex + replacementLinkText.length

            spannableMessageText.setSpan(
                ForegroundColorSpan(themeColor),
                linkStartIndex,
                linkEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )

            linkStartIndex = newText.indexOf(replacementLinkText, linkEndIndex)
        }

        return spannableMessageText
    }

    private fun showAttachments(messageAttachments: List<UIMessageAttachment>?) {
        // For a null or empty list the view is only hidden; the adapter keeps its previous items.
        if (messageAttachments.isNullOrEmpty()) {
            attachmentList.isVisible = false
            return
        }

        val messageAttachmentListItems = generator.generateMessageAttachmentListItems(messageAttachments)
        // Hands the new items to the adapter's diff-based update, so rows that did not change are
        // not redrawn.
        adapter.updateItemsWithDiffUtil(messageAttachmentListItems)

        attachmentList.isVisible = true
    }

    private fun getTextViewClickListener(message: UIMessage?) = object : TextViewClickMovementListener {

        // Each recognized link type goes to its own callback. Any other type is ignored.
        override fun onLinkClicked(linkText: String, linkType: LinkType) {
            when (linkType) {
                LinkType.WEB_URL -> listener.onUrlClicked(linkText)
                LinkType.EMAIL_ADDRESS -> listener.onEmailClicked(linkText)
                LinkType.PHONE -> listener.onPhoneClicked(linkText)
                LinkType.NONE -> listener.onUndefinedLinkClicked(linkText)
                else -> return
            }
        }

        // A long press on the text, or on a link inside it, reports the whole message rather than
        // the link.
        override fun onLongClick(text: String) {
            message?.let(listener::onMessageLongClicked)
        }

        override fun onLongLinkClick(linkText: String, linkType: LinkType) {
            message?.let(listener::onMessageLongClicked)
        }
    }

    private fun getMessageTextSizeInSp(message: String?) = when {
        EmojiUtils.consistsOfOneEmoji(message) -> EMOJI_TEXT_SIZE_IN_SP
        else -> DEFAULT_MESSAGE_TEXT_SIZE_IN_SP
    }

    /**
     * true marks a continuation of the previous author's run, so the header and initials are
     * hidden. Otherwise they are shown and refilled.
     */
    private fun checkGroupMessage(message: UIMessage?, isGroupMessage: Boolean) {
        if (isGroupMessage) {
            showGroupStartView(false)
            return
        }

        showGroupStartView(true)

        showAuthorName(message)
        showAuthorInitials(message)
        showDateTime(message)
    }

    private fun showGroupStartView(isVisible: Boolean) {
        messageInfoView.isVisible = isVisible
        // isGone collapses the initials badge, so continuation rows take no space for it.
        initialsView.isGone = !isVisible
    }

    private fun getUTCTime(date: Date?): String {
        // Formatted with the HH_MM pattern from DateUtils; a null date is passed through
        // unchanged.
        return DateUtils.getFormattedDateString(date, DateUtils.DateFormat.HH_MM.format)
    }

    private fun colorizeMessageItems() {
        // Falls back to the BURGUNDY theme attribute when the item carries no user color.
        val userColor = messageItemData
            ?.userColor
            ?.attributeId
            ?: AvatarColor.BURGUNDY.attributeId

        val color = ResourcesUtils.getThemeColor(itemView.context, userColor)

        // SRC_ATOP paints the color only where the background drawable is already opaque, so the
        // badge keeps its shape.
        initialsView.background.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
        nameText.setTextColor(color)
    }

    private fun setupListener() {
        // Returns true to consume the long press, so no ordinary click follows it.
        messageView.setOnLongClickListener {
            messageItemData?.message?.let(listener::onMessageLongClicked)
            true
        }
    }

    private fun getString(stringResId: Int) = ResourcesUtils.getString(stringResId)

    private fun initList(layoutInflater: LayoutInflater) {
        // This local value is the attachment-row listener. The callbacks it creates still forward
        // to the class's host listener.
        val listener = createMessageAttachmentViewHolderListener()

        adapter = MessageAttachmentsAdapter(layoutInflater, listener)
        ListExtension(attachmentList).setAdapter(adapter)
    }

    private fun createMessageAttachmentViewHolderListener() =
        object : MessageAttachmentViewHolder.MessageAttachmentViewHolderListener {

        override fun onAttachmentClicked(attachment: UIMessageAttachment) {
            listener.onMessageAttachmentClicked(attachment)
        }

        override fun onAttachmentLongClicked(attachment: UIMessageAttachment) {
            // A long press on an attachment reports its parent message, the same as a long press
            // on the row.
            messageItemData?.message?.let(listener::onMessageLongClicked)
        }

        override fun onCancelDownloadAttachmentButtonClicked(attachment: UIMessageAttachment) {
            listener.onMessageAttachmentCancelDownloadButtonClicked(attachment)
        }
    }
}

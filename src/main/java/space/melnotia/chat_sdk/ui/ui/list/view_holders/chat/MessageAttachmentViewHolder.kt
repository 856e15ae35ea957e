/*
 * Binds a UIMessageAttachment to a row, driven by its status. The status chooses the description
 * text and the action icon, decides whether the progress view shows, and decides what the action
 * button does. The name and type come straight from the attachment. The row's tap and long press,
 * and the action button, all report the same bound attachment to the listener.
 */
package space.melnotia.chat_sdk.ui.ui.list.view_holders.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import space.melnotia.chat_sdk.ui.R
import space.melnotia.chat_sdk.ui.databinding.ChatAttachmentItemBinding
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message.UIMessageAttachment
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message.UIMessageAttachmentStatus
import space.melnotia.chat_sdk.ui.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.chat_sdk.utils.ResourcesUtils

/**
 * A file attached to a message: its name, type, size or download progress, and the button that
 * downloads, cancels, retries or opens it.
 */
class MessageAttachmentViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder(layoutInflater, parent, R.layout.chat_attachment_item) {

    private val binding = ChatAttachmentItemBinding.bind(itemView)

    fun bind(item: ListItem, listener: MessageAttachmentViewHolderListener) {
        // Throws ClassCastException if the item does not carry a UIMessageAttachment.
        val attachment = item.data as UIMessageAttachment
        // Kept in a local val so the smart casts to Downloading below are allowed.
        val status = attachment.status

        binding.attachmentFileNameText.text = attachment.name
        // A null fileType sets null text, so the type label shows nothing.
        binding.attachmentTypeText.text = attachment.fileType?.uppercase()
        // While downloading, the text shows the downloaded size and the total size in the
        // resource's format; Error shows a failure text; every other status shows only the total
        // size.
        binding.attachmentFileDescriptionText.text = when (status) {
            is UIMessageAttachmentStatus.Downloading -> ResourcesUtils.getString(
                R.string.chat_description_attachment_downloading,
                status.downloadedFormatSize,
                attachment.formatSize
            )
            is UIMessageAttachmentStatus.Error -> ResourcesUtils.getString(
                R.string.chat_description_attachment_download_failed
            )
            else -> attachment.formatSize
        }

        // Downloading shows a cancel icon, Error a retry icon, Cached a file icon, and any other
        // status a download icon.
        val actionIconRes = when (status) {
            is UIMessageAttachmentStatus.Downloading -> R.drawable.chat_ic_close_download
            is UIMessageAttachmentStatus.Error -> R.drawable.chat_ic_refresh
            is UIMessageAttachmentStatus.Cached -> R.drawable.chat_ic_file
            else -> R.drawable.chat_ic_download
        }
        binding.attachmentActionButton.setImageDrawable(ResourcesUtils.getDrawable(actionIconRes))
        // Hidden for every other status, so a recycled row does not keep an earlier progress bar.
        binding.attachmentActionProgressView.isVisible = status is UIMessageAttachmentStatus.Downloading
        if (status is UIMessageAttachmentStatus.Downloading) {
            // Updated only while downloading; the value is a percentage.
            binding.attachmentActionProgressView.progress = status.downloadedProgressInPercent
        }

        binding.attachmentView.setOnClickListener {
            listener.onAttachmentClicked(attachment)
        }
        // Returning true consumes the long press, so it is not also delivered as a click.
        binding.attachmentView.setOnLongClickListener {
            listener.onAttachmentLongClicked(attachment)
            true
        }
        // While downloading, the action button cancels; otherwise it acts as a tap on the file.
        binding.attachmentActionView.setOnClickListener {
            // This checks the status captured at bind time; a new status takes effect only after
            // the row is bound again.
            if (status is UIMessageAttachmentStatus.Downloading) {
                listener.onCancelDownloadAttachmentButtonClicked(attachment)
            } else {
                listener.onAttachmentClicked(attachment)
            }
        }
    }

    /**
     * Each callback receives the attachment bound to the row.
     */
    interface MessageAttachmentViewHolderListener {
        fun onAttachmentClicked(attachment: UIMessageAttachment)
        fun onAttachmentLongClicked(attachment: UIMessageAttachment)
        fun onCancelDownloadAttachmentButtonClicked(attachment: UIMessageAttachment)
    }
}

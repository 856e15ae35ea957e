/*
 * Binds one room row. bind copies the room, the availability flag and the link-copied flag from
 * the item's RoomData into fields. Each show step then reads those fields to fill in the name,
 * type, member count, info button and copy-link text. The click handlers are reattached on every
 * bind and read the fields at click time, so taps report the room last bound to this holder. When
 * the listener is null, taps do nothing.
 */
package space.melnotia.app.ui.list.view_holders.space

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible

import space.melnotia.app.R
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.extensions.hasModeratorRights
import space.melnotia.app.databinding.RoomItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.RoomData
import space.melnotia.app.ui.extensions.disableUnderline
import space.melnotia.app.ui.extensions.underline
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class RoomViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder(inflater, parent, R.layout.room_item) {

    private val binding = RoomItemBinding.bind(itemView)

    /**
     * This is assigned in bind before any show step runs or any click handler is set, so both can
     * read it.
     */
    private lateinit var room: Room

    private var listener: RoomViewHolderListener? = null

    /**
     * This decides whether showLink offers the enabled copy-link action or the disabled copied
     * label.
     */
    private var isLinkCopied: Boolean = false

    /**
     * This sets the name color and is also passed along with row clicks.
     */
    private var isAvailable: Boolean = true

    fun bind(item: ListItem, listener: RoomViewHolderListener?) {
        this.listener = listener

        val data = item.data as RoomData
        room = data.room
        isAvailable = data.isAvailable
        isLinkCopied = data.isLinkCopied

        showName()
        showRoomType()
        showMembersCount()

        showRoomInfoButton()
        showLink()

        setupListeners()
    }

    private fun showMembersCount() {
        // A null member count leaves the text blank instead of showing zero.
        binding.membersCountText.text = room.memberCount?.toString() ?: ""
    }

    private fun showRoomInfoButton() {
        binding.roomInfoButton.isVisible = room.hasModeratorRights()
    }

    private fun showLink() {
        // Once the link is copied, the text is disabled so its click handler no longer fires, and
        // the underline is removed.
        if (isLinkCopied) {
            binding.copyLinkText.text = ResourcesUtils.getString(R.string.room_link_copied)
            binding.copyLinkText.disableUnderline()
            binding.copyLinkText.isEnabled = false
        } else {
            binding.copyLinkText.text = ResourcesUtils.getString(R.string.button_copy_link)
            binding.copyLinkText.underline()
            binding.copyLinkText.isEnabled = true
        }
    }

    private fun setupListeners() {
        binding.root.setOnClickListener {
            // Unavailable rooms still report clicks, and the flag is passed on so the listener can
            // decide what to do.
            listener?.onRoomClicked(room, isAvailable)
        }
        binding.roomInfoButton.setOnClickListener {
            listener?.onRoomInfoClicked(room)
        }
        binding.copyLinkText.setOnClickListener {
            listener?.onRoomLinkClicked(room)
        }
    }

    private fun showName() {
        // Unavailable rooms get black_04 instead of black_01.
        val textColorResourceId = if (isAvailable) R.color.black_01 else R.color.black_04
        binding.nameText.setTextColor(ResourcesUtils.getColor(textColorResourceId))
        binding.nameText.text = room.name
    }

    private fun showRoomType() {
        // Only LESSON maps to the conference label. Every other type shows the webinar label.
        val text = when (room.type) {
            RoomType.LESSON -> R.string.label_conference
            else -> R.string.label_webinar
        }
        binding.roomTypeText.text = ResourcesUtils.getString(text)
    }

    interface RoomViewHolderListener {

        fun onRoomClicked(room: Room, isAvailable: Boolean)

        fun onRoomLinkClicked(room: Room)

        fun onRoomInfoClicked(room: Room)
    }
}

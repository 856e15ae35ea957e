package space.melnotia.chat_sdk.ui.ui.list.view_holders.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.chat_sdk.ui.R

/**
 * A message of the pinned feed: the same content and listener as a feed message, in the pinned
 * message layout.
 */
internal class PinnedMessageViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup
) : MessageViewHolder(inflater, parent, R.layout.chat_pinned_message_item)

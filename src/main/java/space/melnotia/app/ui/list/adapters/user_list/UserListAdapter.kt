/*
 * Displays a list of group headers, users and dividers on an asynchronous base adapter that
 * receives a ListItemsAsyncDiffUtils callback at construction. getItemViewType maps each
 * ListItem's type to a local constant, and RecyclerView feeds that constant to onCreateViewHolder
 * to pick the holder class. onBindViewHolder then uses the holder's stored itemViewType to cast
 * and bind. Only group headers receive the listener. Updates go through submitList rather than a
 * diff computed here.
 */
package space.melnotia.app.ui.list.adapters.user_list

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.list.adapters.base.BaseAsyncAdapter
import space.melnotia.app.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.app.ui.list.diff_utils.ListItemsAsyncDiffUtils
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.list.view_holders.room.DividerViewHolder
import space.melnotia.app.ui.list.view_holders.room.users.UserGroupViewHolder
import space.melnotia.app.ui.list.view_holders.room.users.UserViewHolder

class UserListAdapter(
    layoutInflater: LayoutInflater,
    private val userGroupViewHolderListener: UserGroupViewHolder.UserGroupViewHolderListener
) : BaseAsyncAdapter<ListItem, BaseViewHolder>(layoutInflater, ListItemsAsyncDiffUtils()), DiffUtilsUpdater<ListItem> {
    private companion object {
        @Deprecated("Remove it")
        const val TYPE_USER_GROUP = 0
        @Deprecated("Remove it")
        const val TYPE_USER = 1
        @Deprecated("Remove it")
        const val TYPE_DIVIDER = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_USER_GROUP -> UserGroupViewHolder(layoutInflater, parent)
            TYPE_USER -> UserViewHolder(layoutInflater, parent)
            TYPE_DIVIDER -> DividerViewHolder(layoutInflater, parent)
            else -> throwUnknownViewHolderTypeException()
        }
    }

    /**
     * A holder whose itemViewType matches none of the three constants is left unbound, since this
     * when has no else branch.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, item: ListItem) {
        when(holder.itemViewType) {
            TYPE_USER_GROUP -> (holder as UserGroupViewHolder).bind(item, userGroupViewHolderListener)
            TYPE_USER -> (holder as UserViewHolder).bind(item)
            TYPE_DIVIDER -> (holder as DividerViewHolder).bind(item)
        }
    }

    /**
     * Types other than USER_GROUP, USER and DIVIDER yield -1. That value matches no constant in
     * onCreateViewHolder, so it reaches the else branch there.
     */
    override fun getItemViewType(position: Int): Int {
        val item: ListItem = getItem(position) as ListItem

        return when (item.type) {
            ListItemTypes.USER_GROUP -> TYPE_USER_GROUP
            ListItemTypes.USER -> TYPE_USER
            ListItemTypes.DIVIDER -> TYPE_DIVIDER
            else -> -1 // TODO: Find out what view type number should be
        }
    }

    /**
     * Hands the new list to submitList, which leaves comparison with the current items to the diff
     * callback given to the base class.
     */
    override fun updateItemsWithDiffUtil(items: List<ListItem>) {
        submitList(items)
    }
}

/*
 * Draws a collapsible group header in the room's user list. It shows the group name, a counter
 * badge coloured by the group, and an arrow for the expanded state. A click on the drop-down area
 * hands the group to the listener. The view holder keeps no item fields. It only draws the
 * isGroupExpanded value it is given, so any actual expanding or collapsing, and the rebind that
 * shows it, have to come from the listener's side.
 */
package space.melnotia.app.ui.list.view_holders.room.users

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes

import space.melnotia.app.R
import space.melnotia.app.databinding.UserGroupItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.user_list.UserGroup
import space.melnotia.app.ui.data.entities.list_item.data.user_list.UserGroupData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class UserGroupViewHolder(inflater: LayoutInflater, parent: ViewGroup) : BaseViewHolder(inflater, parent, R.layout.user_group_item) {
    private val binding = UserGroupItemBinding.bind(itemView)

    fun bind(item: ListItem, listener: UserGroupViewHolderListener?) {
        // Throws ClassCastException if the payload is not UserGroupData.
        val data = item.data as UserGroupData
        showUserGroupName(data.group)
        showNumberOfUsers(data.group, data.numberOfUsers)
        updateExpandedState(data.isGroupExpanded)
        setupListeners(data.group, listener)
    }

    private fun showUserGroupName(group: UserGroup) {
        binding.userGroupNameText.text = group.groupName
    }

    private fun showNumberOfUsers(group: UserGroup, numberOfUsers: Int) {
        // counterBackgroundColor and counterTextColor are used directly as colour ints, because
        // ColorStateList.valueOf and setTextColor take ints. They are not resource ids. The badge
        // tint is set on its root view.
        binding.counterBadgeView.root.backgroundTintList = ColorStateList.valueOf(group.counterBackgroundColor)
        binding.counterBadgeView.counterText.setTextColor(group.counterTextColor)
        binding.counterBadgeView.counterText.text = numberOfUsers.toString()
    }

    private fun updateExpandedState(isGroupExpanded: Boolean) {
        // An expanded group shows the down arrow and a collapsed one shows the right arrow.
        @DrawableRes val imageResId =
                if (isGroupExpanded) R.drawable.ic_down_arrow else R.drawable.ic_right_arrow
        binding.dropDownImage.setImageDrawable(ResourcesUtils.getDrawable(imageResId))
    }

    private fun setupListeners(group: UserGroup, listener: UserGroupViewHolderListener?) {
        // Only the drop-down container responds to clicks, not the whole row. The closure captures
        // the group from this bind call, and each rebind replaces the listener, so clicks always
        // report the current group.
        binding.dropDownContainerView.setOnClickListener { listener?.onUserGroupDropDownButtonClick(group) }
    }

    interface UserGroupViewHolderListener {
        fun onUserGroupDropDownButtonClick(group: UserGroup)
    }
}

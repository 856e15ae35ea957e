/*
 * One user-list group header: group, member count and expanded state.
 */
package space.melnotia.app.ui.data.entities.list_item.data.user_list

data class UserGroupData(
  val group: UserGroup,
  val numberOfUsers: Int,
  val isGroupExpanded: Boolean
)

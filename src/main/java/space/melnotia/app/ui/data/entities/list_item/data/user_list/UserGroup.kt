/*
 * Maps each user group to a name string resource and two color resources for its member counter
 * badge. These are looked up through ResourcesUtils only when the public properties are read.
 */
package space.melnotia.app.ui.data.entities.list_item.data.user_list

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import space.melnotia.app.R
import space.melnotia.utils.resources.ResourcesUtils

enum class UserGroup(
  @StringRes private val groupNameStringRes: Int,
  @ColorRes private val counterTextColorRes: Int,
  @ColorRes private val counterBackgroundColorRes: Int
) {
  RAISED_HANDS(
    R.string.label_raised_hands_group,
    R.color.contrast,
    R.color.warning_base
  ),
  ADMINISTRATORS(
    R.string.label_administrators_group,
    R.color.contrast,
    R.color.accent_base
  ),
  PARTICIPANTS(
    R.string.label_participants_group,
    R.color.accent_05,
    R.color.accent_01
  );

  /**
   * Getter with no backing field, so each read calls ResourcesUtils again rather than storing the
   * result.
   */
  val groupName: String
    get() = ResourcesUtils.getString(groupNameStringRes)

  val counterTextColor: Int
    get() = ResourcesUtils.getColor(counterTextColorRes)

  val counterBackgroundColor: Int
    get() = ResourcesUtils.getColor(counterBackgroundColorRes)
}

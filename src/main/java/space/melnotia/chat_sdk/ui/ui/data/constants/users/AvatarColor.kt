/*
 * Pairs each avatar colour with a theme attribute id and a sort position.
 */
package space.melnotia.chat_sdk.ui.ui.data.constants.users

import space.melnotia.chat_sdk.ui.R

enum class AvatarColor(private val orderPosition: Int, val attributeId: Int) {
    BURGUNDY(0, R.attr.chat_avatar_burgundy),
    RED(1, R.attr.chat_avatar_red),
    DARK_PINK(2, R.attr.chat_avatar_dark_pink),
    PINK(3, R.attr.chat_avatar_pink),
    GOLD(4, R.attr.chat_avatar_gold),
    NAVY_GREEN(5, R.attr.chat_avatar_navy_green),
    NAVY_BLUE(6, R.attr.chat_avatar_navy_blue),
    PURPLE(7, R.attr.chat_avatar_purple);

    companion object {
        /**
         * Sorts entries by orderPosition on each access, so changing those numbers, not
         * declaration order, reorders the list.
         */
        val sortedValues: List<AvatarColor>
            get() = entries.sortedBy { it.orderPosition }
    }
}

/*
 * Repeats AvatarColor: the same eight entries with the same avatar colour resources and positions,
 * and sortedValues orders them by orderPosition.
 */
package space.melnotia.app.ui.data.constants.colors

import androidx.annotation.ColorRes
import androidx.annotation.IntRange
import space.melnotia.app.R

/**
 * Список доступных для отображения цветов.
 */

enum class SpaceColor(
    @IntRange(from = 0) internal val orderPosition: Int,
    @ColorRes val colorResourceId: Int
) {
    BURGUNDY(0, R.color.avatar_burgundy),
    RED(1, R.color.avatar_red),
    DARK_PINK(2, R.color.avatar_dark_pink),
    PINK(3, R.color.avatar_pink),
    GOLD(4, R.color.avatar_gold),
    NAVY_GREEN(5, R.color.avatar_navy_green),
    NAVY_BLUE(6, R.color.avatar_navy_blue),
    PURPLE(7, R.color.avatar_purple);

    companion object {
        /**
         * This is a getter, so each access builds a new list; sortedBy is stable, so equal
         * positions would keep declaration order.
         */
        val sortedValues get() = values().sortedBy { it.orderPosition }
    }
}

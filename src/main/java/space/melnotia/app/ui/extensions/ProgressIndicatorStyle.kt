/*
 * Pairs indicator and track color resources and resolves both to color ints once, when the enum
 * constant is initialized; setProgressIndicatorStyle applies those ints.
 */
package space.melnotia.app.ui.extensions

import androidx.annotation.ColorRes

import space.melnotia.app.R
import space.melnotia.utils.resources.ResourcesUtils

enum class ProgressIndicatorStyle(
    @ColorRes indicatorColorResId: Int,
    @ColorRes trackColorResId: Int,
) {

    DEFAULT(
        indicatorColorResId = R.color.black_01,
        trackColorResId = R.color.light_00,
    );

    val indicatorColor: Int = ResourcesUtils.getColor(indicatorColorResId)

    val trackColor: Int = ResourcesUtils.getColor(trackColorResId)
}

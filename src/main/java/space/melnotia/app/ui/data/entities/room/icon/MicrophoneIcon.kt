/*
 * Picks the microphone button icon from three state flags and returns it ready to draw. The flags
 * select an Icon entry, and its drawable is loaded through ResourcesUtils. The drawable is then
 * either tinted with a single colour or themed with a style, depending on which resource that
 * entry defines.
 */
package space.melnotia.app.ui.data.entities.room.icon

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import space.melnotia.app.R
import space.melnotia.app.application.App
import space.melnotia.utils.resources.ResourcesUtils

class MicrophoneIcon {

    fun getIcon(
        isMicrophoneControlled: Boolean,
        isMicOn: Boolean,
        isLocked: Boolean
    ): Drawable? {
        // A mic that is on always maps to ON, so (false, true) and (true, true) both reach else;
        // isLocked is consulted only when the pair is (true, false).
        val icon = when (Pair(isMicrophoneControlled, isMicOn)) {
            Pair(false, false) -> Icon.OFF
            Pair(true, false) -> {
                if (isLocked) {
                    Icon.OFF_LOCK
                } else {
                    Icon.OFF_UNLOCK
                }
            }
            else -> Icon.ON
        }

        var drawable = ResourcesUtils.getDrawable(icon.iconRes)
        // A colorRes entry is tinted, and because setTintList yields Unit the elvis falls no
        // further, leaving styleRes unused for that entry.
        icon.colorRes?.let {
            val tintColor = ColorStateList.valueOf(ResourcesUtils.getColor(it))
            drawable?.setTintList(tintColor)
        } ?: icon.styleRes?.let {
            val context = ContextThemeWrapper(App.context, it)
            drawable?.applyTheme(context.theme)
            drawable
        } ?: run {
            drawable
        }

        return drawable
    }

    /**
     * Each entry fills in only one of colorRes or styleRes, which selects the styling path in
     * getIcon.
     */
    private enum class Icon(@DrawableRes val iconRes: Int, @ColorRes val colorRes: Int? = null, @StyleRes val styleRes: Int? = null) {

        ON(R.drawable.ic_microphone_on, colorRes = R.color.accent_04),
        OFF(R.drawable.ic_microphone_off, colorRes = R.color.error_base),
        OFF_LOCK(R.drawable.ic_microphone_off_lock, styleRes = R.style.DeviceButtonOffLock),
        OFF_UNLOCK(R.drawable.ic_microphone_off_unlock, styleRes = R.style.DeviceButtonOffUnlock)
    }
}

/*
 * Picks the camera button icon from three state flags and returns it ready to draw. The state
 * chooses an Icon entry, and its drawable is loaded through ResourcesUtils. That drawable is then
 * either tinted with a single colour or themed with a style, depending on which resource the entry
 * carries.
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

class CameraIcon {

    fun getIcon(
        isCameraControlled: Boolean,
        isCameraOn: Boolean,
        isLocked: Boolean
    ): Drawable? {
        // Camera on always gives ON, whatever isCameraControlled is, so (false, true) and (true,
        // true) both fall to else; isLocked only decides between the two lock icons when the pair
        // is (true, false).
        val icon = when (Pair(isCameraControlled, isCameraOn)) {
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
        // An entry with colorRes gets a flat tint; setTintList returns Unit, which is non-null, so
        // the elvis chain stops here and styleRes is never read.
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
     * Every entry sets exactly one of colorRes or styleRes, and that choice decides how getIcon
     * styles the drawable.
     */
    private enum class Icon(@DrawableRes val iconRes: Int, @ColorRes val colorRes: Int? = null, @StyleRes val styleRes: Int? = null) {

        ON(R.drawable.ic_camera_on, colorRes = R.color.accent_04),
        OFF(R.drawable.ic_camera_off, colorRes = R.color.error_base),
        OFF_LOCK(R.drawable.ic_camera_off_lock, styleRes = R.style.DeviceButtonOffLock),
        OFF_UNLOCK(R.drawable.ic_camera_off_unlock, styleRes = R.style.DeviceButtonOffUnlock)
    }
}

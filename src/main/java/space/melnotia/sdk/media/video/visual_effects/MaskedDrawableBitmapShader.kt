package space.melnotia.sdk.media.video.visual_effects

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Draws the picture through the alpha mask: the mask (an ALPHA_8 bitmap) is painted with the
 * picture as its shader, so only the masked pixels of the picture are left.
 */
internal class MaskedDrawableBitmapShader : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var pictureBitmap: Bitmap? = null
    private var maskBitmap: Bitmap? = null

    fun setPictureBitmap(bitmap: Bitmap) {
        pictureBitmap = bitmap
        // CLAMP repeats the edge pixels where the mask is larger than the picture.
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        invalidateSelf()
    }

    fun setMaskBitmap(bitmap: Bitmap) {
        maskBitmap = bitmap
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // Draws nothing until both bitmaps are set.
        val mask = maskBitmap ?: return
        if (pictureBitmap == null) return
        // The mask goes at the origin, unscaled; the paint's shader fills its pixels from the
        // picture.
        canvas.drawBitmap(mask, 0f, 0f, paint)
    }

    /**
     * -1 is Drawable's value for no intrinsic size, used until a picture is set.
     */
    override fun getIntrinsicWidth(): Int = pictureBitmap?.width ?: -1

    override fun getIntrinsicHeight(): Int = pictureBitmap?.height ?: -1

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Drawable")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

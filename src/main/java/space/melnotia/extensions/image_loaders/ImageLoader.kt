/*
 * Fluent image-loading interface: a chain starts with a load call, adds options such as
 * placeholders, resizing, cropping or error images, and ends with into, which targets an ImageView
 * and can report the outcome to a listener. The companion's load functions build a fresh loader
 * through the shared creator with the app context.
 */
package space.melnotia.extensions.image_loaders

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.io.File
import space.melnotia.app.application.App

interface ImageLoader {

    fun load(url: String?): ImageLoader

    fun load(file: File): ImageLoader

    fun load(@DrawableRes resourceId: Int): ImageLoader

    fun placeholder(drawable: Drawable): ImageLoader

    fun placeholder(@DrawableRes resourceId: Int): ImageLoader

    fun resize(targetWidth: Int, targetHeight: Int): ImageLoader

    fun roundCorners(roundingRadius: Int): ImageLoader

    fun circleCrop(): ImageLoader

    fun centerCrop(): ImageLoader

    fun centerInside(): ImageLoader

    fun into(imageView: ImageView, callback: ImageLoaderListener? = null)

    fun error(@DrawableRes resourceId: Int): ImageLoader

    fun error(drawable: Drawable): ImageLoader

    companion object {

        /**
         * Must be assigned before any companion load call, or the lateinit access throws.
         */
        lateinit var creator: ImageLoaderCreator

        fun load(url: String?): ImageLoader =
            creator.create(App.context).load(url)


        fun load(file: File): ImageLoader =
            creator.create(App.context).load(file)


        fun load(@DrawableRes resourceId: Int): ImageLoader =
            creator.create(App.context).load(resourceId)
    }
}

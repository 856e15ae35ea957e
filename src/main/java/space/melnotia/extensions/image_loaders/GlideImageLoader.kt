/*
 * Records an image source and Glide RequestOptions across chained calls, then starts one Glide
 * request in into. Each option call stores the options it returns, so settings add up, and they
 * also apply to any later into. An optional listener reports a failure with the exception's
 * message, and reports success with no value.
 */
package space.melnotia.extensions.image_loaders

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.io.File

/**
 * Collects the source and options and hands them to Glide in into; the last load call wins.
 */
class GlideImageLoader(private val context: Context) : ImageLoader {

    /**
     * Stays null until a load call; a null url is passed to Glide as it is.
     */
    private var model: Any? = null

    private var options = RequestOptions()

    override fun load(url: String?): ImageLoader = apply { model = url }

    override fun load(file: File): ImageLoader = apply { model = file }

    override fun load(resourceId: Int): ImageLoader = apply { model = resourceId }

    override fun placeholder(drawable: Drawable): ImageLoader = apply { options = options.placeholder(drawable) }

    override fun placeholder(resourceId: Int): ImageLoader = apply { options = options.placeholder(resourceId) }

    override fun resize(targetWidth: Int, targetHeight: Int): ImageLoader =
        apply { options = options.override(targetWidth, targetHeight) }

    override fun roundCorners(roundingRadius: Int): ImageLoader =
        apply { options = options.transform(RoundedCorners(roundingRadius)) }

    override fun circleCrop(): ImageLoader = apply { options = options.circleCrop() }

    override fun centerCrop(): ImageLoader = apply { options = options.centerCrop() }

    override fun centerInside(): ImageLoader = apply { options = options.centerInside() }

    override fun error(resourceId: Int): ImageLoader = apply { options = options.error(resourceId) }

    override fun error(drawable: Drawable): ImageLoader = apply { options = options.error(drawable) }

    /**
     * The request uses the context given at construction, so it follows that context's lifecycle.
     */
    override fun into(imageView: ImageView, callback: ImageLoaderListener?) {
        val request = Glide.with(context)
            .load(model)
            .apply(options)
        if (callback != null) {
            request.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // With no exception, the message passed on is an empty string.
                    callback.onError(e?.message.orEmpty())
                    // Returning false lets Glide go on and show the error drawable on the view.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    callback.onSuccess()
                    // Returning false lets Glide set the image on the view as usual.
                    return false
                }
            })
        }
        // Starts the request; Glide first clears any earlier request on the same view.
        request.into(imageView)
    }
}

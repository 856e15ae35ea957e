/*
 * Returns a new GlideImageLoader for the given context on every create call.
 */
package space.melnotia.extensions.image_loaders

import android.content.Context

class GlideLoaderCreator : ImageLoaderCreator {
    override fun create(context: Context): ImageLoader = GlideImageLoader(context)
}

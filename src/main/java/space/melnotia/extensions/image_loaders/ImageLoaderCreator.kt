/*
 * Factory the ImageLoader companion uses to build a loader for a context.
 */
package space.melnotia.extensions.image_loaders

import android.content.Context

interface ImageLoaderCreator {

    fun create(context: Context): ImageLoader
}

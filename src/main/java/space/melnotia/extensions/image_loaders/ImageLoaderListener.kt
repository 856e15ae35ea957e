/*
 * Listener passed to into, with success and error-message callbacks.
 */
package space.melnotia.extensions.image_loaders

interface ImageLoaderListener {

    fun onSuccess()

    fun onError(errorMessage: String)
}

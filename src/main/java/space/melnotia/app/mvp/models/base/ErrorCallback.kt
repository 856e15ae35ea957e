/*
 * Declares a callback that receives a failure as a plain message string.
 */
package space.melnotia.app.mvp.models.base

interface ErrorCallback {
    fun onError(error: String)
}

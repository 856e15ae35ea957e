/*
 * Declares a callback whose implementers handle both an error message and a typed success result.
 */
package space.melnotia.app.mvp.models.base

interface BaseCallback<Type> : ErrorCallback, SuccessCallback<Type> {
    override fun onError(error: String)
    override fun onSuccess(data: Type)
}

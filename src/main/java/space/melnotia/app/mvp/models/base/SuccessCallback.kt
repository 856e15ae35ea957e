/*
 * Declares a callback that receives a successful result of the given type.
 */
package space.melnotia.app.mvp.models.base

interface SuccessCallback<Type> {
    fun onSuccess(data: Type)
}

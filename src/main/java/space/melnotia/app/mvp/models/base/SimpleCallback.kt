/*
 * Declares a callback for success without data: onSuccess(Void) forwards to the no-argument
 * onSuccess().
 */
package space.melnotia.app.mvp.models.base

interface SimpleCallback : BaseCallback<Void> {
    fun onSuccess()

    override fun onSuccess(data: Void) = onSuccess()
}

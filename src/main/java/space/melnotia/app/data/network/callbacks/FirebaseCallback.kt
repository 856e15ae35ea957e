/*
 * Callback contract: success must be handled, and errors are ignored unless overridden.
 */
package space.melnotia.app.data.network.callbacks

interface FirebaseCallback<Type : Any?> {

    fun onSuccess(data: Type)

    fun onError(error: String) {}

}

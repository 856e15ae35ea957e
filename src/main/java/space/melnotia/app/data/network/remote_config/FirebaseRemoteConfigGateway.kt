/*
 * Fetches a remote-config value by key and turns its JSON string into typed objects with Gson. The
 * getObject helpers wrap a caller's typed callback in a string callback. On success they hand the
 * raw string to a converter, and errors pass straight through. The converter parses against a
 * runtime Type and reports either the parsed value or a converted parse error to the same
 * callback.
 */
package space.melnotia.app.data.network.remote_config

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import space.melnotia.app.data.network.api_services.FirebaseRemoteConfigService
import space.melnotia.app.data.network.callbacks.FirebaseCallback
import space.melnotia.app.data.network.errors.NetworkErrors
import space.melnotia.sdk.entities.video_layers.VideoSourceLayersDTO

class FirebaseRemoteConfigGateway(private val service: FirebaseRemoteConfigService) {
    internal fun getVideoSourceLayersData(callback: FirebaseCallback<VideoSourceLayersDTO?>) {
        service.getValue(VIDEO_ENCODING_PARAMETERS_FIELD_NAME, getObjectCallback(callback))
    }

    /**
     * Reified T supplies the element class at runtime, which type erasure would otherwise hide
     * from the list converter.
     */
    private inline fun <reified T : Any> getObjectListCallback(callback: FirebaseCallback<List<T>>): FirebaseCallback<String?> {
        return object : FirebaseCallback<String?> {
            override fun onSuccess(data: String?) {
                convertJsonToObjectList(
                    data,
                    T::class.java,
                    callback
                )
            }

            override fun onError(error: String) {
                callback.onError(error)
            }
        }
    }

    private inline fun <reified T : Any> getObjectCallback(callback: FirebaseCallback<T?>): FirebaseCallback<String?> {
        return object : FirebaseCallback<String?> {
            override fun onSuccess(data: String?) {
                convertJsonToObject(data, T::class.java, callback)
            }

            override fun onError(error: String) {
                callback.onError(error)
            }
        }
    }

    private fun <T> convertJsonToObjectList(
        json: String?,
        classOfT: Class<T>,
        callback: FirebaseCallback<List<T>>
    ) {
        // For classOfT VideoSourceLayersDTO this builds the type List<VideoSourceLayersDTO>, so
        // Gson creates elements of that class rather than generic maps.
        val type = TypeToken.getParameterized(List::class.java, classOfT).type
        convertJsonToObject(json, type, callback)
    }

    private fun <T> convertJsonToObject(
        json: String?,
        type: Type,
        callback: FirebaseCallback<T>
    ) {
        try {
            // Gson returns null for null or empty input, so a missing value reaches onSuccess as
            // null rather than as an error.
            val dto = Gson().fromJson<T>(json, type)
            callback.onSuccess(dto)
        } catch (e: JsonSyntaxException) {
            callback.onError(NetworkErrors.convertThrowableToErrorMessage(e))
        }
    }

    private companion object {
        @Deprecated("Use getVideoSourceLayersData instead")
        const val VIDEO_ENCODING_PARAMETERS_FIELD_NAME = "videoEncodingParameters"
    }
}

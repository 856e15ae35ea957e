package space.melnotia.chat_sdk.core_module.rest_gateway.services

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import space.melnotia.chat_sdk.core_module.instant_events_gateway.data.converters.DataDeserializer

/**
 * Builds a Retrofit service of the given interface on the chat API base URL; bodies are encoded and
 * decoded with the SDK's kotlinx.serialization settings.
 */
internal class ApiServiceCreator<T>(
    private val baseUrl: String,
    private val client: OkHttpClient,
    private val serviceClass: Class<T>,
) {

    /**
     * Each call builds a new Retrofit and a new Json. Retrofit rejects a baseUrl whose path does
     * not end with "/".
     */
    fun createService(): T {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(DataDeserializer().jsonInstance.asConverterFactory(CONTENT_TYPE.toMediaType()))
            .build()
            .create(serviceClass)
    }

    private companion object {
        const val CONTENT_TYPE = "application/json"
    }
}

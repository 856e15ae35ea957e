package space.melnotia.app.data.network

import android.os.Handler
import android.os.Looper
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import space.melnotia.app.BuildConfig
import space.melnotia.app.data.converters.deserialization.demonstration.DemonstrationGsonDeserializer
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.data.network.api_services.AnalyticsApiService
import space.melnotia.app.data.network.api_services.ApiService
import space.melnotia.app.data.network.interceptors.HeadersInterceptor

/**
 * Builds the Retrofit services for one host: Gson bodies over an OkHttp client that adds the
 * app's headers to every request and logs the traffic in debug builds. A 401 is recovered from
 * by ApiCallback (token refresh or guest sign-in, then a retry), not here.
 */
class NetworkManager(
    private val baseUrl: String,
    private val timeoutMillis: Long
) {

    /**
     * The main API service. Its requests carry the user's access token.
     */
    fun createApiService(): ApiService {
        return createRetrofit(withAuthToken = true).create(ApiService::class.java)
    }

    /**
     * Analytics goes to its own host, so the user's access token is not sent with it.
     */
    fun createAnalyticsApiService(): AnalyticsApiService {
        return createRetrofit(withAuthToken = false).create(AnalyticsApiService::class.java)
    }

    /**
     * Each call builds a new OkHttp client, so the two services share no connection pool.
     */
    private fun createRetrofit(withAuthToken: Boolean): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(createOkHttpClient(withAuthToken))
            // The call's demonstrations come as one sealed type, built by their own deserializer
            .addConverterFactory(GsonConverterFactory.create(
                GsonBuilder().registerTypeAdapter(Demonstration::class.java, DemonstrationGsonDeserializer()).create()
            ))
            // Callbacks on the main thread, as Retrofit runs them on Android: they update views.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
    }

    private fun createOkHttpClient(withAuthToken: Boolean): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            // Full bodies are logged only when BuildConfig.DEBUG is true. Otherwise nothing is
            // logged.
            level = if (BuildConfig.DEBUG) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        }
        // Each timeout covers only its own phase, so one call can run past timeoutMillis in total,
        // for example a full connect timeout followed by a full read timeout.
        return OkHttpClient.Builder()
            .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .addInterceptor(HeadersInterceptor(withAuthToken = withAuthToken))
            .addInterceptor(loggingInterceptor)
            .build()
    }
}

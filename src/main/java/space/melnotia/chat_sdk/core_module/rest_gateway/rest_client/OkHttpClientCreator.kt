/*
 * Builds the OkHttp client for REST calls. One timeout value, in milliseconds, applies to
 * connecting, reading and writing. An optional interceptor, such as the headers interceptor, is
 * attached before the client is built.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.rest_client

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object OkHttpClientCreator {

    fun createClient(
        timeoutInMilliseconds: Long,
        headersInterceptor: Interceptor? = null,
    ): OkHttpClient {
        val okHttpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(timeoutInMilliseconds, TimeUnit.MILLISECONDS)
            .readTimeout(timeoutInMilliseconds, TimeUnit.MILLISECONDS)
            .writeTimeout(timeoutInMilliseconds, TimeUnit.MILLISECONDS)
        // With a null interceptor the builder is left as configured and no interceptor is added.
        headersInterceptor?.let { interceptor ->
            okHttpClientBuilder.addInterceptor(interceptor)
        }
        return okHttpClientBuilder.build()
    }

    private fun createInterceptorLogging(): Interceptor =
        run {
            HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
        }
}

/*
 * Builds OkHttp clients for REST calls with a shared 60-second timeout. The overload taking an
 * Authenticator wraps it in a HeadersInterceptor, the no-argument one supplies none, and both go
 * through one private builder into OkHttpClientCreator.
 */
package space.melnotia.chat_sdk.core_module.di

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import space.melnotia.chat_sdk.core_module.chat_core.auth.Authenticator
import space.melnotia.chat_sdk.core_module.rest_gateway.rest_client.OkHttpClientCreator
import space.melnotia.chat_sdk.core_module.rest_gateway.rest_client.interceptors.HeadersInterceptor

object RestGatewayClientsProvider {
    private val DEFAULT_TIMEOUT_IN_MILLIS = TimeUnit.SECONDS.toMillis(60)

    fun createOkHttpClient(
        authenticator: Authenticator,
    ): OkHttpClient {
        return createOkHttpClient(HeadersInterceptor(authenticator))
    }

    fun createOkHttpClient(): OkHttpClient {
        // Passing null means no headers interceptor is handed to the creator.
        return createOkHttpClient(null)
    }

    private fun createOkHttpClient(headersInterceptor: Interceptor?): OkHttpClient {
        return OkHttpClientCreator.createClient(DEFAULT_TIMEOUT_IN_MILLIS, headersInterceptor)
    }
}

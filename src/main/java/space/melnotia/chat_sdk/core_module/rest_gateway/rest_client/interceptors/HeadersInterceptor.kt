/*
 * Runs for each request through an OkHttp client that has it attached. It rebuilds the request
 * with an authorization header taken from the authenticator's current token, then passes it down
 * the chain.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.rest_client.interceptors

import okhttp3.Interceptor
import okhttp3.Response

import space.melnotia.chat_sdk.core_module.chat_core.auth.Authenticator

class HeadersInterceptor(
    private val authenticator: Authenticator,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().addAuthorizationHeader(authenticator).build()
        return chain.proceed(request)
    }
}

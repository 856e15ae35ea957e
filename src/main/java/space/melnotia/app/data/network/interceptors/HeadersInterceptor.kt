/*
 * Interceptor that runs each request through HeadersRequestBuilder and proceeds with the rebuilt
 * copy. The flag set at construction decides whether an Authorization header is added.
 */
package space.melnotia.app.data.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor(
    private val withAuthToken: Boolean
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            HeadersRequestBuilder.addHeadersToRequest(
                request = chain.request(),
                withAuthToken = withAuthToken
            )
        )
    }
}

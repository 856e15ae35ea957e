/*
 * Builds a copy of an outgoing OkHttp request with identifying headers added. The companion entry
 * point makes a fresh builder per request and adds a bearer token only when asked. It then adds
 * the client id, a per-request session id and a user agent. Each add step mutates the shared
 * Request.Builder and returns this for chaining, so build must come last. The token comes from a
 * Koin-injected provider that is resolved lazily on first use.
 */
package space.melnotia.app.data.network.interceptors

import android.os.Build
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import space.melnotia.app.data.database.UniqueClientIdStorage
import space.melnotia.app.data.network.AuthTokenProvider
import space.melnotia.app.data.network.interceptors.Headers.AUTHORIZATION
import space.melnotia.app.data.network.interceptors.Headers.CLIENT_ID
import space.melnotia.app.data.network.interceptors.Headers.SESSION_ID
import space.melnotia.app.data.network.interceptors.Headers.USER_AGENT
import java.util.UUID

class HeadersRequestBuilder private constructor(
    request: Request
) : KoinComponent {

    private val authTokenProvider: AuthTokenProvider by inject()

    private var requestBuilder: Request.Builder = request.newBuilder()

    private fun build(): Request {
        return requestBuilder.build()
    }

    private fun addClientId(): HeadersRequestBuilder {
        val clientId = UniqueClientIdStorage.getClientId()
        // addHeader appends rather than replaces, so a header of the same name already on the
        // request is kept alongside this one.
        requestBuilder.addHeader(CLIENT_ID, clientId)
        return this
    }

    private fun addSessionId(): HeadersRequestBuilder {
        // A new random UUID is drawn on every call, so no two requests share a session id.
        val sessionId = UUID.randomUUID().toString().uppercase()
        requestBuilder.addHeader(SESSION_ID, sessionId)
        return this
    }

    private fun addAuthToken(): HeadersRequestBuilder {
        // With no access token the request goes out without an Authorization header rather than
        // with an empty bearer value.
        val accessToken = getAccessToken() ?: return this
        requestBuilder.addHeader(AUTHORIZATION, "Bearer $accessToken")
        return this
    }

    private fun addUserAgent(): HeadersRequestBuilder {
        // The device's Android release string, for example "Android 14".
        val versionSuffix = "Android ${Build.VERSION.RELEASE}"
        val version = "1.72.0"
        val build = "129"
        val userAgent = "teleboss_android/$version (ru.teleboss.teleboss_app; build:$build; $versionSuffix)"
        requestBuilder.addHeader(USER_AGENT, userAgent)
        return this
    }

    private fun getAccessToken(): String? {
        return authTokenProvider.getTokenData().accessToken
    }

    companion object {
        fun addHeadersToRequest(request: Request, withAuthToken: Boolean): Request {
            val newRequestBuilder = HeadersRequestBuilder(request)

            // When this step is skipped the provider is never resolved, because inject is lazy.
            if (withAuthToken) {
                newRequestBuilder.addAuthToken()
            }

            newRequestBuilder.apply {
                addClientId()
                addSessionId()
                addUserAgent()
            }

            return newRequestBuilder.build()
        }
    }
}

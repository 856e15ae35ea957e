/*
 * Adds a bearer authorization header to a request builder when the authenticator holds a usable
 * token.
 */
@file:JvmName("HeadersInterceptorKt")

package space.melnotia.chat_sdk.core_module.rest_gateway.rest_client.interceptors

import okhttp3.Request

import space.melnotia.chat_sdk.core_module.chat_core.auth.Authenticator

internal fun Request.Builder.addAuthorizationHeader(authenticator: Authenticator): Request.Builder {
    // A null token, a null value or an empty value returns the builder unchanged. A token value
    // abc sets the header to "Bearer abc", replacing any earlier value.
    return authenticator
        .currentToken()
        ?.value
        ?.takeIf { it.isNotEmpty() }
        ?.let { value ->
            header(
                name = HeaderName.AUTHORIZATION,
                value = "${HeaderPrefix.BEARER} $value"
            )
        } ?: this
}

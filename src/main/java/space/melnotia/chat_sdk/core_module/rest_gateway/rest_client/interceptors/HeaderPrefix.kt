/*
 * Holds the scheme word placed before the token, joined by one space.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.rest_client.interceptors

internal object HeaderPrefix {
    const val BEARER = "Bearer"
}

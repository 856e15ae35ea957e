/*
 * Holds the header name that the authorization extension sets on outgoing requests.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.rest_client.interceptors

internal object HeaderName {
    const val AUTHORIZATION = "Authorization"
}

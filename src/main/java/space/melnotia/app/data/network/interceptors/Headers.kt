/*
 * Header names that HeadersRequestBuilder writes onto outgoing requests.
 */
package space.melnotia.app.data.network.interceptors

object Headers {
    const val SESSION_ID = "x-tr-id"
    const val CLIENT_ID = "x-cl-id"
    const val USER_AGENT = "User-Agent"
    const val AUTHORIZATION = "Authorization"
}

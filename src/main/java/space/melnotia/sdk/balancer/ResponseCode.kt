/*
 * HTTP status codes; GONE selects ProtocolNotSupported in handleErrorResponse.
 */
package space.melnotia.sdk.balancer

internal object ResponseCode {
    @Suppress("MagicNumber")
    const val GONE = 410

    @Suppress("MagicNumber")
    const val FORBIDDEN = 403
}

/*
 * Failure kinds that LoadBalancer reports; parseError and handleErrorResponse choose among them.
 */
package space.melnotia.sdk.balancer

enum class LoadBalancerError {
    NetworkError,
    Timeout,
    NoInternet,
    ServerError,
    ProtocolNotSupported,
    Unknown,
    FailedToParseResponse
}

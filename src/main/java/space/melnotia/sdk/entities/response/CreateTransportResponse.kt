/*
 * Reply to creating a transport; both the flag and parameters may be null.
 */
package space.melnotia.sdk.entities.response

import space.melnotia.sdk.entities.TransportParameters

data class CreateTransportResponse(
    val isSuccess: Boolean?,
    val transportParameters: TransportParameters?,
)

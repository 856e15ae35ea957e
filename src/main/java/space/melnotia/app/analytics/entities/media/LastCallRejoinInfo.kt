/*
 * Pairs a call id with a rejoin count that can be changed in place.
 */
package space.melnotia.app.analytics.entities.media

data class LastCallRejoinInfo(
    val callId: String,
    var rejoinCount: Int
)

package space.melnotia.app.data.entities.auth.instant_events_gateway

/**
 * Token that the instant events gateway (Centrifuge) connects with.
 */
data class AuthToken(
    val value: String
)

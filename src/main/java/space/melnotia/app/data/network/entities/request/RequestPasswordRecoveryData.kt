package space.melnotia.app.data.network.entities.request

/**
 * Body for requesting a password recovery mail; email may be null.
 */
data class RequestPasswordRecoveryData(val email: String?)

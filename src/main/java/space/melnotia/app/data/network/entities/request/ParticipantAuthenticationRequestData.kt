/*
 * Body carrying a single nullable ticket for participant authentication.
 */
package space.melnotia.app.data.network.entities.request

data class ParticipantAuthenticationRequestData(val ticket: String?)

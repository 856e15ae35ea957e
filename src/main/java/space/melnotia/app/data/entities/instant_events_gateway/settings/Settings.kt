/*
 * Holds the centrifuge endpoint string as a single immutable settings value.
 */
package space.melnotia.app.data.entities.instant_events_gateway.settings

data class Settings(
  val centrifugeEndpoint: String
)

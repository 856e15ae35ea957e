/*
 * Payload of a broadcast demonstration: an optional embedAlias value.
 */
package space.melnotia.app.data.entities.room.demonstration

data class BroadcastDemonstrationData(
    val embedAlias: String?
)

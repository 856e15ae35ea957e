/*
 * Payload of a micro-board demonstration, holding an optional visitors link.
 */
package space.melnotia.app.data.entities.room.demonstration

data class MicroDemonstrationData(val visitorsLink: String?)

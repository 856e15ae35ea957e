/*
 * Closed set of demonstration kinds, each with a nullable id and nullable payload, so a when over
 * Demonstration needs no else branch.
 */
package space.melnotia.app.data.entities.room.demonstration

sealed class Demonstration {
    /**
     * Every subclass overrides it, so callers read the id without casting.
     */
    abstract val id: String?

    /**
     * Demonstration by micro-board
     */
    data class MicroDemonstration(
        override val id: String?,
        val data: MicroDemonstrationData?
    ) : Demonstration()

    /**
     * Demonstration by miro
     */
    data class MiroDemonstration(
        override val id: String?,
        val data: MiroDemonstrationData?
    ) : Demonstration()

    /**
     * Demonstration by broadcast
     */
    data class BroadcastDemonstration(
        override val id: String?,
        val data: BroadcastDemonstrationData?
    ) : Demonstration()
}

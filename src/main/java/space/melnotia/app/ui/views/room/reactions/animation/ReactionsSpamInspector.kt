/*
 * Drops a reaction equal to one accepted under 200 ms earlier, keyed by Reaction equality and
 * wall-clock time; entries are never removed.
 */
package space.melnotia.app.ui.views.room.reactions.animation

import space.melnotia.app.ui.data.entities.room.reactions.Reaction

class ReactionsSpamInspector {

    private val reactionsMap = mutableMapOf<Reaction, Long>()

    fun removeSpamReactions(reaction: Reaction): Reaction? {
        val currentTimestamp = System.currentTimeMillis()

        val lastTimestamp = reactionsMap[reaction]
        if (isGapBetweenTimestampsTooShort(lastTimestamp, currentTimestamp)) {
            return null
        }

        // The timestamp moves only on acceptance, so with arrivals at 0, 150 and 210 ms the middle
        // one is dropped and the last passes with a gap of 210.
        reactionsMap[reaction] = currentTimestamp
        return reaction
    }

    private fun isGapBetweenTimestampsTooShort(
        lastTimestamp: Long?,
        currentTimestamp: Long
    ): Boolean {
        if (lastTimestamp == null) return false

        val gap = currentTimestamp - lastTimestamp

        return gap < DELAY_BETWEEN_SAME_REACTIONS_IN_MILLIS
    }

    private companion object {
        const val DELAY_BETWEEN_SAME_REACTIONS_IN_MILLIS = 200L
    }
}

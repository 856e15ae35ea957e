/*
 * Tracks the page that each participant sits on and the page in view, and turns changes in either
 * into enter and leave callbacks for the current page and its active window. Page swipes go
 * through setCurrentPagePosition, and new page layouts go through checkParticipantsRearrangement;
 * both compare an old snapshot with a new one, then promote the new one to old. Only the
 * participant map survives a saved state, so callers must also feed the page back through
 * restorePagePosition.
 */
package space.melnotia.app.ui.views.room

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import space.melnotia.app.data.entities.room.ParticipantId
import space.melnotia.app.ui.data.entities.room.ParticipantPage

/**
 * Notifies listener about which participants in which position are getting in and out of active pages around the current position.
 * Active pages positions are calculated by provided offscreen pages size.
 * Receives page position change and participants rearrangement signals, calculates newly active participants and positions and notifies about them.
 */
class ParticipantsActivePageAttachmentNotifier(
    private val offscreenPageLimit: Int,
    private val listener: ParticipantsAttachToPageListener
) {

    private companion object {
        @Deprecated("Use getStateKey function")
        const val PARTICIPANT_POSITIONS_EXTRA_KEY = "PARTICIPANT_POSITIONS_EXTRA_KEY"
    }

    /**
     * Each event is fired as one of three kinds: current page, active window, or a jump straight
     * between the current page and outside the window, which is the "BypassingActivePage" kind.
     */
    interface ParticipantsAttachToPageListener {
        fun onParticipantGetInOnCurrentPageBypassingActivePage(participantId: ParticipantId)
        fun onParticipantGetInOnActivePage(participantId: ParticipantId)
        fun onParticipantGetInOnCurrentPage(participantId: ParticipantId)
        fun onParticipantGetOutFromCurrentPageBypassingActivePage(participantId: ParticipantId)
        fun onParticipantGetOutFromActivePage(participantId: ParticipantId)
        fun onParticipantGetOutFromCurrentPage(participantId: ParticipantId)
    }

    /**
     * This is the page last diffed against, and setCurrentPagePosition reads it before overwriting
     * it.
     */
    private var oldPagePosition: Int = 0
    private var currentPagePosition: Int = 0
    /**
     * This map is the last arrangement already reported to the listener and the only state that
     * gets saved.
     */
    private var oldParticipantPagePositionById: Map<ParticipantId, Int> = mapOf()
    /**
     * This map is the latest arrangement; page-change diffs iterate it, so they notify nobody
     * until checkParticipantsRearrangement has run once.
     */
    private var newParticipantPagePositionById: Map<ParticipantId, Int> = mapOf()

    fun onSaveInstanceState(state: Bundle) {
        state.putParcelable(
            PARTICIPANT_POSITIONS_EXTRA_KEY,
            ParticipantsPagePositionRecoveryData(oldParticipantPagePositionById)
        )
    }

    /**
     * A null bundle, a missing key or a value of another type leaves the current map unchanged.
     */
    fun onRestoreInstanceState(state: Bundle?) {
        val pausedParticipantPositions: ParticipantsPagePositionRecoveryData? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                state?.getParcelable(
                    PARTICIPANT_POSITIONS_EXTRA_KEY,
                    ParticipantsPagePositionRecoveryData::class.java
                )
            } else {
                state?.getParcelable<Parcelable>(
                    PARTICIPANT_POSITIONS_EXTRA_KEY
                ) as? ParticipantsPagePositionRecoveryData
            }
        if (pausedParticipantPositions != null) {
            oldParticipantPagePositionById = pausedParticipantPositions.participantPagePositionById
        }
    }

    fun restorePagePosition(restoredPagePosition: Int) {
        oldPagePosition = restoredPagePosition
    }

    fun setCurrentPagePosition(position: Int) {
        currentPagePosition = position
        // An unchanged page returns early, which sends no callbacks and leaves the old page as it
        // is.
        if (currentPagePosition == oldPagePosition) {
            return
        }
        checkParticipantsAfterPageChange()
        // This runs only after the diff, because checkParticipantsAfterPageChange compares against
        // the old page.
        oldPagePosition = currentPagePosition
    }

    fun checkParticipantsRearrangement(pages: List<ParticipantPage>) {
        newParticipantPagePositionById = getNewParticipantPagePositionById(pages)
        // The old map is replaced last, because all three checks diff against it; the
        // position-change check would find nothing if it were replaced first.
        checkAddedParticipants()
        checkRemovedParticipants()
        checkParticipantsPositionChange()
        oldParticipantPagePositionById = newParticipantPagePositionById
    }

    /**
     * If an id sits on several pages, the later entry in associate wins, so its last page in list
     * order is kept.
     */
    private fun getNewParticipantPagePositionById(pages: List<ParticipantPage>): Map<ParticipantId, Int> {
        return pages.map { page ->
            page.participants.associate { it.id to page.pageNumber }
        }.flatMap {
            it.entries
        }.associate {
            it.key to it.value
        }
    }

    private fun checkAddedParticipants() {
        val addedParticipantIds = newParticipantPagePositionById.keys - oldParticipantPagePositionById.keys
        val currentActivePagesRange = calculateRangeOfActivePages(currentPagePosition)

        for (id in addedParticipantIds) {
            val newPagePosition = newParticipantPagePositionById[id]!!
            // The current page lies inside its own window, so it must be tested first to pick the
            // bypass event; a page outside the window gets no event. With a limit of 1 and current
            // page 2 (window 1..3), arrivals on 2 bypass, arrivals on 3 are active, and arrivals
            // on 5 are silent.
            if (newPagePosition == currentPagePosition) {
                listener.onParticipantGetInOnCurrentPageBypassingActivePage(id)
            } else if (currentActivePagesRange.first <= newPagePosition && newPagePosition <= currentActivePagesRange.last) {
                listener.onParticipantGetInOnActivePage(id)
            }
        }
    }

    private fun checkRemovedParticipants() {
        // With no earlier arrangement there is nothing to report as removed.
        if (oldParticipantPagePositionById.isEmpty()) {
            return
        }
        val removedParticipantIds = oldParticipantPagePositionById.keys - newParticipantPagePositionById.keys
        val currentActivePagesRange = calculateRangeOfActivePages(currentPagePosition)

        for (id in removedParticipantIds) {
            val oldPagePosition = oldParticipantPagePositionById[id]!!
            if (oldPagePosition == currentPagePosition) {
                listener.onParticipantGetOutFromCurrentPageBypassingActivePage(id)
            } else if (currentActivePagesRange.first <= oldPagePosition && oldPagePosition <= currentActivePagesRange.last) {
                listener.onParticipantGetOutFromActivePage(id)
            }
        }
    }

    // order of the checks matters: the first matching transition is reported
    private fun checkParticipantsPositionChange() {
        // On the first arrangement everyone is reported as added instead, and when a non-zero
        // current page has been emptied, moves go unreported.
        if (oldParticipantPagePositionById.isEmpty() || isCurrentPageEmptyAndExpectedSwitchToPreviousPage()) {
            return
        }
        val participantIdsList = oldParticipantPagePositionById.keys intersect newParticipantPagePositionById.keys
        val currentActivePagesRange = calculateRangeOfActivePages(currentPagePosition)

        for (id in participantIdsList) {
            val oldPagePosition = oldParticipantPagePositionById[id]!!
            val newPagePosition = newParticipantPagePositionById[id]!!

            if (oldPagePosition == newPagePosition) {
                continue
            }
            // With a limit of 1 and current page 2 (window 1..3), the moves resolve as follows:
            // 5→2 bypasses in, 2→5 bypasses out, 5→3 enters active, 3→5 leaves active, 3→2 enters
            // current, 2→1 leaves current, and 1→3 fires nothing.
            if (oldPagePosition !in currentActivePagesRange && newPagePosition == currentPagePosition) {
                listener.onParticipantGetInOnCurrentPageBypassingActivePage(id)
            } else if (oldPagePosition == currentPagePosition && newPagePosition !in currentActivePagesRange) {
                listener.onParticipantGetOutFromCurrentPageBypassingActivePage(id)
            } else if (oldPagePosition !in currentActivePagesRange && newPagePosition in currentActivePagesRange) {
                listener.onParticipantGetInOnActivePage(id)
            } else if (oldPagePosition in currentActivePagesRange && newPagePosition !in currentActivePagesRange) {
                listener.onParticipantGetOutFromActivePage(id)
            } else if (oldPagePosition != currentPagePosition && newPagePosition == currentPagePosition) {
                listener.onParticipantGetInOnCurrentPage(id)
            } else if (oldPagePosition == currentPagePosition && newPagePosition != currentPagePosition) {
                listener.onParticipantGetOutFromCurrentPage(id)
            }
        }
    }

    private fun checkParticipantsAfterPageChange() {
        val newActivePageRange = calculateRangeOfActivePages(currentPagePosition)
        val oldActivePageRange = calculateRangeOfActivePages(oldPagePosition)
        // IntRange minus IntRange yields a Set of the pages that enter or leave the window. With a
        // limit of 1, moving from 2 to 3 gives in {4} and out {1}; a jump from 0 to 5 gives in
        // {4,5,6} and out {-1,0,1}.
        val newPageNumbersForNotifyingMovedInToActivePage = newActivePageRange - oldActivePageRange
        val newPageNumbersForNotifyingMovedOutToActivePage = oldActivePageRange - newActivePageRange
        for ((id, newPagePosition) in newParticipantPagePositionById) {
            // In the 2→3 step, page 3 is not in the "in" set and falls through to enter-current,
            // page 2 leaves current, page 4 enters active, and page 1 leaves active. In the 0→5
            // jump, page 5 bypasses in and page 0 bypasses out.
            if (newPagePosition == currentPagePosition && newPagePosition in newPageNumbersForNotifyingMovedInToActivePage) {
                listener.onParticipantGetInOnCurrentPageBypassingActivePage(id)
            } else if (newPagePosition == oldPagePosition && newPagePosition in newPageNumbersForNotifyingMovedOutToActivePage) {
                listener.onParticipantGetOutFromCurrentPageBypassingActivePage(id)
            } else if (newPagePosition in newPageNumbersForNotifyingMovedInToActivePage) {
                listener.onParticipantGetInOnActivePage(id)
            } else if (newPagePosition in newPageNumbersForNotifyingMovedOutToActivePage) {
                listener.onParticipantGetOutFromActivePage(id)
            } else if (newPagePosition == currentPagePosition) {
                listener.onParticipantGetInOnCurrentPage(id)
            } else if (newPagePosition == oldPagePosition) {
                listener.onParticipantGetOutFromCurrentPage(id)
            }
        }
    }

    /**
     * The window is inclusive and 2*limit+1 pages wide, and it can dip below zero: position 0 with
     * a limit of 2 gives -2..2.
     */
    private fun calculateRangeOfActivePages(pagePosition: Int) =
        (pagePosition - offscreenPageLimit)..(pagePosition + offscreenPageLimit)

    /**
     * Page 0 never counts as empty here, so it always falls through to the normal move checks.
     */
    private fun isCurrentPageEmptyAndExpectedSwitchToPreviousPage() =
        currentPagePosition != 0 && newParticipantPagePositionById.values.all { it != currentPagePosition }

    @Parcelize
    private data class ParticipantsPagePositionRecoveryData(
        val participantPagePositionById: Map<ParticipantId, Int>
    ) : Parcelable
}

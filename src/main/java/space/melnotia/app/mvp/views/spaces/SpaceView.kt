/*
 * Declares what a presenter can tell the space screen: its name, room list, loading and refresh
 * indicators, search states, navigation, messages and analytics events. The annotation on each
 * method picks the Moxy strategy that decides whether a call is kept and replayed for a view that
 * attaches later.
 */
package space.melnotia.app.mvp.views.spaces

import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.mvp.views.BaseView
import space.melnotia.app.ui.fragments.space.SpaceAnalyticsScreenEvent

interface SpaceView : BaseView {

    /**
     * AddToEndSingle keeps only the latest call of a method, so an attaching view is redrawn with
     * the newest value, not with every earlier one.
     */
    @AddToEndSingle
    fun showSpaceName(spaceName: String?)

    @AddToEndSingle
    fun showCreateRoomAvailability(isAvailable: Boolean)

    @AddToEndSingle
    fun showRooms(rooms: List<Room>, isRoomAvailableById: Map<String, Boolean>, roomsWithCopiedLink: List<Room>)

    /**
     * Both methods of a pair share one tag: contentLoading here, refresh_rooms below. Only the
     * later call of start or end is kept.
     */
    @StateStrategyType(tag = "contentLoading", value = AddToEndSingleTagStrategy::class)
    fun startContentLoading()

    @StateStrategyType(tag = "contentLoading", value = AddToEndSingleTagStrategy::class)
    fun endContentLoading()

    @StateStrategyType(tag = "refresh_rooms", value = AddToEndSingleTagStrategy::class)
    fun startRoomsRefreshing()

    @StateStrategyType(tag = "refresh_rooms", value = AddToEndSingleTagStrategy::class)
    fun endRoomsRefreshing()

    @AddToEndSingle
    fun showSearchQuery(query: String)

    @AddToEndSingle
    fun showEmptyState()

    @AddToEndSingle
    fun showSearchNoResults()

    /**
     * Calls from here down are OneExecution. One made while no view is attached waits for a view,
     * and each call is dropped once delivered.
     */
    @OneExecution
    fun showRoomCreation(spaceId: String, currentTariffPlan: TariffPlan?)

    @OneExecution
    fun showRoom(roomAlias: String, currentTariffPlan: TariffPlan?)

    @OneExecution
    fun showSuccess(message: String)

    @OneExecution
    fun showError(error: String)

    @OneExecution
    fun showRoomNotFoundError()

    @OneExecution
    fun showSpaceError(error: String?)

    @OneExecution
    fun showMaxConcurrentCallsRestrictionMessage()

    @OneExecution
    fun showMaxParticipantsInRoomRestriction()

    @OneExecution
    fun showRoomSettings(spaceId: String, room: Room, currentTariffPlan: TariffPlan?)

    @OneExecution
    fun showMobileProfile(url: String)

    @OneExecution
    fun showDefaultRoom(roomAlias: String)

    @OneExecution
    fun sendAnalyticsEvent(event: SpaceAnalyticsScreenEvent)
}

/*
 * View contract for the room link event. Methods marked @OneExecution reach a view once.
 * startRoomLoading and endRoomLoading share the tag "room_loading", so a newly attached view gets
 * only the latest loading state.
 */
package space.melnotia.app.events.component.room_link

import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution

import space.melnotia.app.mvp.views.BaseView

interface RoomLinkEventView : BaseView {
    @OneExecution
    fun showRoomFromLink(roomAlias: String)

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "room_loading")
    fun startRoomLoading()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "room_loading")
    fun endRoomLoading()

    @OneExecution
    fun showRoomLoadingError(error: String)

    @OneExecution
    fun showEventCantBeHandled()

    @OneExecution
    fun showRoomJoiningConfirmation()

    @OneExecution
    fun showAccountChangeConfirmation()

    @OneExecution
    fun sendAnalyticsEvent(event: RoomLinkAnalyticsEvent)
}

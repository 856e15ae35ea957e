/*
 * Exposes showAnotherRoom as a function value. Its navigation data is passed through unchanged,
 * and a new function is built on each read.
 */
package space.melnotia.app.mvp.presenters.room

import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

internal val MeetingRoomPresenter.ShowAnotherRoomNavigator: (RoomEntranceNavigationData) -> Unit
    get() = fun(navigationData: RoomEntranceNavigationData) {
    showAnotherRoom(navigationData)
}

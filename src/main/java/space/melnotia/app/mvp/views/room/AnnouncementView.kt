/*
 * Moxy view contract for showing a room announcement and reacting to its link, close and button
 * actions.
 */
package space.melnotia.app.mvp.views.room

import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.mvp.views.BaseView

interface AnnouncementView : BaseView {

    /**
     * Kept for replay, so a recreated view shows the announcement again.
     */
    @AddToEndSingle
    fun showAnnouncement(announcement: Announcement)

    @OneExecution
    fun openLink(url: String)

    @OneExecution
    fun closeAnnouncement(announcementId: String?)

    @OneExecution
    fun onAnnouncementButtonClicked(announcement: Announcement)
}

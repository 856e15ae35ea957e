/*
 * Moxy view state for AnnouncementView, keeping a command queue that is replayed to views as they
 * attach. The current announcement uses AddToEndSingleStrategy, so a new one replaces the old.
 * Opening a link, closing and button clicks are one-shot commands. Every method follows the same
 * order: queue through beforeApply, return if there is no view, call each attached view, then call
 * afterApply.
 */
package space.melnotia.app.mvp.views.room

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import space.melnotia.app.data.entities.room.Announcement

class `AnnouncementView$$State` : MvpViewState<AnnouncementView>(), AnnouncementView {

    override fun showAnnouncement(announcement: Announcement) {
        val command = ShowAnnouncementCommand(announcement)
        // Earlier ShowAnnouncementCommand entries are removed here, leaving one announcement for
        // replay.
        viewCommands.beforeApply(command)

        // With no view, the command stays queued and is applied once a view attaches.
        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.showAnnouncement(announcement)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowAnnouncementCommand(
        val announcement: Announcement
    ) : ViewCommand<AnnouncementView>("showAnnouncement", AddToEndSingleStrategy::class.java) {

        override fun apply(view: AnnouncementView) {
            view.showAnnouncement(announcement)
        }
    }

    override fun openLink(url: String) {
        val command = OpenLinkCommand(url)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.openLink(url)
        }

        // afterApply drops the link command after delivery, so reattaching does not open the URL
        // twice.
        viewCommands.afterApply(command)
    }

    inner class OpenLinkCommand(
        val url: String
    ) : ViewCommand<AnnouncementView>("openLink", OneExecutionStateStrategy::class.java) {

        override fun apply(view: AnnouncementView) {
            view.openLink(url)
        }
    }

    override fun closeAnnouncement(announcementId: String?) {
        // A null id is passed through unchanged to the command and to every view.
        val command = CloseAnnouncementCommand(announcementId)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.closeAnnouncement(announcementId)
        }

        viewCommands.afterApply(command)
    }

    inner class CloseAnnouncementCommand(
        val announcementId: String?
    ) : ViewCommand<AnnouncementView>("closeAnnouncement", OneExecutionStateStrategy::class.java) {

        override fun apply(view: AnnouncementView) {
            view.closeAnnouncement(announcementId)
        }
    }

    override fun onAnnouncementButtonClicked(announcement: Announcement) {
        val command = OnAnnouncementButtonClickedCommand(announcement)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.onAnnouncementButtonClicked(announcement)
        }

        // As with the other one-shot calls, a click reaches views that attach later only if no
        // view was attached when it was made.
        viewCommands.afterApply(command)
    }

    inner class OnAnnouncementButtonClickedCommand(
        val announcement: Announcement
    ) : ViewCommand<AnnouncementView>("onAnnouncementButtonClicked", OneExecutionStateStrategy::class.java) {

        override fun apply(view: AnnouncementView) {
            view.onAnnouncementButtonClicked(announcement)
        }
    }
}

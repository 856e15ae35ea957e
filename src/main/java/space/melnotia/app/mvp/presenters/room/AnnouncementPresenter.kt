/*
 * Shows its single announcement when the first view attaches, and handles the confirm button. The
 * click is always reported to the view first. Then either the announcement's link is opened or,
 * when it has no url, the announcement is closed by its id.
 */
package space.melnotia.app.mvp.presenters.room

import moxy.InjectViewState
import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.room.AnnouncementView

@InjectViewState
class AnnouncementPresenter(
    private val announcement: Announcement
) : BasePresenter<AnnouncementView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showAnnouncement(announcement = announcement)
    }

    fun onConfirmButtonClicked() {
        viewState.onAnnouncementButtonClicked(announcement = announcement)
        val url = announcement.url
        if (url != null) {
            viewState.openLink(url = url)
        } else {
            closeAnnouncement()
        }
    }

    fun closeAnnouncement() {
        viewState.closeAnnouncement(announcementId = announcement.id)
    }
}

/*
 * Shows an announcement in a bottom sheet and reports the user's choices back through screen
 * results. The presenter is built from the Koin scope with the navigation args. It calls back into
 * showAnnouncement, openLink, onAnnouncementButtonClicked and closeAnnouncement, while the
 * fragment passes taps and cancellation to it. Results go out under ANNOUNCEMENT_BUTTON_CLICKED
 * with the whole announcement and ANNOUNCEMENT_CLOSED with its id. The custom tabs helper exists
 * only from onViewCreated to onDestroyView.
 */
package space.melnotia.app.ui.fragments.dialogs.room

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf
import space.melnotia.app.R
import space.melnotia.app.analytics.screens.meeting_room.MeetingRoomAnalytics
import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.databinding.AnnouncementFragmentBinding
import space.melnotia.app.mvp.presenters.room.AnnouncementPresenter
import space.melnotia.app.mvp.views.room.AnnouncementView
import space.melnotia.app.ui.fragments.dialogs.base.BaseBottomSheetDialogFragment
import space.melnotia.extensions.CustomTabsExtension
import space.melnotia.extensions.viewBinding
import space.melnotia.utils.resources.ResourcesUtils

class AnnouncementBottomSheetDialogFragment : BaseBottomSheetDialogFragment(), AnnouncementView {

    private val args by navArgs<AnnouncementBottomSheetDialogFragmentArgs>()
    private val binding by viewBinding(AnnouncementFragmentBinding::bind)

    /**
     * Moxy creates the presenter lazily; the fragment's args are handed to Koin as construction
     * parameters.
     */
    private val presenter by moxyPresenter {
        getKoinScope().get<AnnouncementPresenter> { parametersOf(args) }
    }

    /**
     * Set in setupCustomTabs and cleared in onDestroyView; while it is null, openLink skips
     * launching the link but still closes the announcement.
     */
    private var customTabsExtension: CustomTabsExtension? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupDialogHeight()
        setHorizontalPaddingInLandscapeOrientation()
        // Must run before any openLink call can launch a link, because openLink reaches the helper
        // only through a safe call.
        setupCustomTabs()
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        customTabsExtension = null
    }

    /**
     * Cancelling (back press or outside tap) hands closing to the presenter instead of dismissing
     * here.
     */
    override fun onCancel(dialog: DialogInterface) {
        presenter.closeAnnouncement()
    }

    override fun showAnnouncement(announcement: Announcement) {
        with(binding) {
            titleText.setText(announcement.title)
            descriptionText.setText(announcement.description)
            confirmButton.setText(announcement.buttonText)
        }
    }

    override fun openLink(url: String) {
        // A launch failure is shown on the warning screen through showError.
        customTabsExtension?.openLink(url) { error ->
            showError(error)
        }
        // Runs after the launch attempt whether or not it failed.
        presenter.closeAnnouncement()
    }

    override fun closeAnnouncement(announcementId: String?) {
        // The id may be null; the result is set before dismiss so it is in place when the dialog
        // goes away.
        setScreenResult(
            bundleOf("ANNOUNCEMENT_CLOSED" to announcementId)
        )

        dismiss()
    }

    override fun onAnnouncementButtonClicked(announcement: Announcement) {
        // Only reports the tap; the dialog stays open until closeAnnouncement or openLink closes
        // it.
        setScreenResult(
            bundleOf("ANNOUNCEMENT_BUTTON_CLICKED" to announcement)
        )
    }

    private fun setHorizontalPaddingInLandscapeOrientation() {
        // In portrait the layout's own padding is kept; in landscape all four edges are replaced,
        // with vertical padding set to zero.
        if (!ResourcesUtils.isLandscapeOrientation()) return
        with(binding.root) {
            setPadding(ANNOUNCEMENT_HORIZONTAL_PADDING_IN_PX, 0,
                       ANNOUNCEMENT_HORIZONTAL_PADDING_IN_PX, 0)
        }
    }

    private fun setupCustomTabs() {
        customTabsExtension = CustomTabsExtension(requireContext())
            .apply { initializeCustomTabsIntent() }
    }

    private fun setupListeners() {
        with(binding) {
            confirmButton.setOnClickListener {
                // The analytics event is sent before the presenter handles the tap.
                MeetingRoomAnalytics.sendBannerButtonClickEvent()
                presenter.onConfirmButtonClicked()
            }
        }
    }

    private fun showError(error: String) {
        findNavController().navigate(AnnouncementBottomSheetDialogFragmentDirections.actionAnnouncementToWarning(error))
    }

    override val layoutResource get() = R.layout.announcement_fragment

    companion object {
        /**
         * 48 dp is converted to pixels once, when the companion is first used.
         */
        private val ANNOUNCEMENT_HORIZONTAL_PADDING_IN_PX = ResourcesUtils.getPxByDp(48)
    }
}

/*
 * Shows the meeting room settings screen as a list of category rows, and tapping a row opens the
 * audio or camera settings screen. Once the view exists, the fragment builds the list adapter,
 * wires the close button to the shared settings view model and starts collecting the shared
 * meeting room state. Each Success state is turned into list items and diffed into the adapter.
 * Both view models are scoped to the activity, so their state outlives this fragment's view, while
 * the adapter lives only as long as the view.
 */
package space.melnotia.app.ui.fragments.room.settings.general

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import space.melnotia.app.R
import space.melnotia.app.analytics.screens.meeting_room_settings.MeetingRoomSettingsAnalytics
import space.melnotia.app.databinding.MeetingRoomSettingsFragmentBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomSettingsSharedData
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.fragments.room.MeetingRoomSettingsSharedScreenState
import space.melnotia.app.ui.fragments.room.MeetingRoomSettingsSharedViewModel
import space.melnotia.app.ui.fragments.room.settings.SettingsSharedViewModel
import space.melnotia.app.ui.list.adapters.room.settings.SettingsAdapter
import space.melnotia.app.ui.list.generators.room.settings.MeetingRoomSettingsListItemGenerator
import space.melnotia.app.ui.list.view_holders.room.settings.CategorySettingViewHolder
import space.melnotia.extensions.viewBinding

class MeetingRoomSettingsFragment :
    BaseNavigationFragment(R.layout.meeting_room_settings_fragment) {

    private val settingsSharedViewModel by activityViewModel<SettingsSharedViewModel>()
    private val meetingRoomSettingsSharedViewModel by activityViewModel<MeetingRoomSettingsSharedViewModel>()
    private val binding by viewBinding(MeetingRoomSettingsFragmentBinding::bind)
    /**
     * Set in setupList and cleared in onDestroyView, so state updates arriving without a view are
     * dropped by the safe call in showSettings.
     */
    private var adapter: SettingsAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list is set up first so the adapter already exists when the first state is rendered.
        setupList()
        setupListeners()
        observeStateAndEvents()
    }

    override fun onDestroyView() {
        // Dropping the adapter before super lets it, and the views it holds, be released with the
        // view.
        adapter = null

        super.onDestroyView()
    }

    private fun observeStateAndEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view falls below STARTED and restarts on the next start,
            // so the latest state is shown again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A child coroutine per flow lets more collectors run side by side in this block.
                launch {
                    observeMeetingRoomSharedState()
                }
            }
        }
    }

    private suspend fun observeMeetingRoomSharedState() {
        meetingRoomSettingsSharedViewModel.screenStateFlow.collect { screenState ->
            when (screenState) {
                is MeetingRoomSettingsSharedScreenState.Initial -> Unit
                is MeetingRoomSettingsSharedScreenState.Success -> showSettings(screenState.data)
            }
        }
    }

    private fun showSettings(data: MeetingRoomSettingsSharedData) {
        // The whole list is rebuilt from each state, and the adapter's diff applies only the
        // changes.
        val list = MeetingRoomSettingsListItemGenerator().generate(data)

        adapter?.updateItemsWithDiffUtil(list)
    }

    private fun setupList() {
        val listener = createCategorySettingViewHolderListener()

        adapter = SettingsAdapter(layoutInflater, categorySettingViewHolderListener = listener)
        ListExtension(binding.list).setAdapter(adapter!!)
    }

    private fun createCategorySettingViewHolderListener(): CategorySettingViewHolder.CategorySettingViewHolderListener {
        return object : CategorySettingViewHolder.CategorySettingViewHolderListener {
            override fun onCategorySettingItemClick(listItem: ListItem) {
                // Rows with any other id do nothing when clicked.
                when (listItem.id) {
                    "AUDIO_SETTINGS" -> showAudioSettings()
                    "CAMERA_SETTINGS" -> showCameraSettings()
                }
            }
        }
    }

    private fun showAudioSettings() {
        // Both the audio and camera rows send this same analytics event before navigating.
        MeetingRoomSettingsAnalytics.sendDeviceSettingsDialogOpenEvent()

        navigate(MeetingRoomSettingsFragmentDirections.actionMeetingRoomSettingsToMeetingRoomAudioSettings())
    }

    private fun showCameraSettings() {
        MeetingRoomSettingsAnalytics.sendDeviceSettingsDialogOpenEvent()

        navigate(MeetingRoomSettingsFragmentDirections.actionMeetingRoomSettingsToMeetingRoomCameraSettings())
    }

    private fun setupListeners() {
        binding.closeButton.setOnClickListener {
            settingsSharedViewModel.onCloseButtonClicked()
        }
    }

    /**
     * Allows this screen to be shown in landscape orientation.
     */
    override fun canBeInLandscapeMode() = true
}

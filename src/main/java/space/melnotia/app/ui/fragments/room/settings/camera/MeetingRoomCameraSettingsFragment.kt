/*
 * Shows the in-meeting camera settings as a list and passes item clicks to two view models scoped
 * to the activity. Once the view exists, it sets up the header buttons and builds the adapter. It
 * then collects the shared settings state while the view is at least STARTED, and rebuilds the
 * rows only from Success states. Select rows switch the camera through the meeting-room settings
 * view model, while the visual-effects category row and the close button both call close(). The
 * adapter exists only between setupList and onDestroyView.
 */
package space.melnotia.app.ui.fragments.room.settings.camera

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import space.melnotia.app.R
import space.melnotia.app.databinding.MeetingRoomCameraSettingsFragmentBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomSettingsSharedData
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.fragments.room.MeetingRoomSettingsSharedScreenState
import space.melnotia.app.ui.fragments.room.MeetingRoomSettingsSharedViewModel
import space.melnotia.app.ui.fragments.room.settings.SettingsSharedViewModel
import space.melnotia.app.ui.list.adapters.room.settings.SettingsAdapter
import space.melnotia.app.ui.list.generators.room.settings.MeetingRoomCameraSettingsListItemGenerator
import space.melnotia.app.ui.list.view_holders.room.settings.CategorySettingViewHolder
import space.melnotia.app.ui.list.view_holders.room.settings.SelectSettingViewHolder
import space.melnotia.extensions.viewBinding

class MeetingRoomCameraSettingsFragment :
    BaseNavigationFragment(R.layout.meeting_room_camera_settings_fragment) {

    private val binding by viewBinding(MeetingRoomCameraSettingsFragmentBinding::bind)
    /**
     * Both view models are scoped to the activity, so their state and actions are shared with
     * whatever else in that activity uses them.
     */
    private val meetingRoomSettingsSharedViewModel by activityViewModel<MeetingRoomSettingsSharedViewModel>()
    private val settingsSharedViewModel by activityViewModel<SettingsSharedViewModel>()
    /**
     * Nullable so the adapter can be dropped in onDestroyView; showSettings uses a safe call and
     * skips updates while it is null.
     */
    private var adapter: SettingsAdapter? = null
    private val generator = MeetingRoomCameraSettingsListItemGenerator()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupListeners()
        setupList()
        // The adapter must be built before state collection starts; otherwise a Success state
        // arriving first would hit a null adapter and be dropped.
        observeStateAndEvents()
    }

    override fun onDestroyView() {
        // Cleared before the view goes away so the fragment does not keep the adapter past the
        // life of its view.
        adapter = null
        super.onDestroyView()
    }

    override fun canBeInLandscapeMode(): Boolean = true

    private fun initViews() {
        // Back and close are shown only when another entry sits beneath this screen on the back
        // stack; if this is the first destination, both stay hidden.
        val hasPreviousScreen = findNavController().previousBackStackEntry != null
        binding.backButton.isVisible = hasPreviousScreen
        binding.closeButton.isVisible = hasPreviousScreen
    }

    private fun observeStateAndEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and launched again when it
            // returns, so nothing is collected while the screen is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeMeetingRoomSharedState() }
            }
        }
    }

    private suspend fun observeMeetingRoomSharedState() {
        meetingRoomSettingsSharedViewModel.screenStateFlow
            .collect { screenState ->
                if (screenState is MeetingRoomSettingsSharedScreenState.Success) {
                    showSettings(screenState.data)
                }
            }
    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.closeButton.setOnClickListener {
            close()
        }
    }

    private fun setupList() {
        val selectSettingsViewHolderListener = createSelectSettingsViewHolderListener()
        val categorySettingViewHolderListener = createCategorySettingViewHolderListener()
        adapter = SettingsAdapter(layoutInflater, selectSettingsViewHolderListener, categorySettingViewHolderListener)
        // The non-null assertion cannot fail here, since the adapter was assigned on the line
        // above.
        ListExtension(binding.list).setAdapter(adapter!!)
    }

    private fun createSelectSettingsViewHolderListener(): SelectSettingViewHolder.SelectSettingViewHolderListener =
        object : SelectSettingViewHolder.SelectSettingViewHolderListener {
            override fun onSelectSettingItemClick(listItem: ListItem) {
                // An id matching none of these three values is ignored.
                when (listItem.id) {
                    "CAMERA_OFF" -> meetingRoomSettingsSharedViewModel.onCameraOffFromSettings()
                    "BACK_CAMERA" -> meetingRoomSettingsSharedViewModel.onBackCameraSelectedFromSettings()
                    "FRONT_CAMERA" -> meetingRoomSettingsSharedViewModel.onFrontCameraSelectedFromSettings()
                }
            }
        }

    private fun createCategorySettingViewHolderListener(): CategorySettingViewHolder.CategorySettingViewHolderListener =
        object : CategorySettingViewHolder.CategorySettingViewHolderListener {
            override fun onCategorySettingItemClick(listItem: ListItem) {
                when (listItem.id) {
                    "VISUAL_EFFECTS" -> {
                        // Settings are closed first, and only then is the view model told that
                        // visual effects were chosen.
                        close()
                        meetingRoomSettingsSharedViewModel.onVisualEffectClickedFromSettings()
                    }
                }
            }
        }

    private fun showSettings(data: MeetingRoomSettingsSharedData) {
        // The generator builds the full item list from the data, and the adapter's DiffUtil-based
        // update applies only the rows that differ.
        adapter?.updateItemsWithDiffUtil(generator.generateListItems(data))
    }

    private fun close() {
        settingsSharedViewModel.onCloseButtonClicked()
    }
}

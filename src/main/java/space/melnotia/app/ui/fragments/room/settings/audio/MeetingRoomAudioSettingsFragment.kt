/*
 * Shows the meeting room's audio route options as a selectable list and sends the user's choice to
 * a screen-scoped view model. When the view is created, the fragment picks back or close controls
 * from the navigation back stack, wires the click handlers and builds the adapter. It then
 * collects screen state while the view is at least started. Each Success state is turned into list
 * items by the generator and diffed into the adapter. A row click sends its item id back to the
 * view model. Closing is handed to a view model shared across the activity.
 */
package space.melnotia.app.ui.fragments.room.settings.audio

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import space.melnotia.app.R
import space.melnotia.app.databinding.MeetingRoomAudioSettingsFragmentBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomAudioSettingsScreenData
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.fragments.room.settings.SettingsSharedViewModel
import space.melnotia.app.ui.list.adapters.room.settings.SettingsAdapter
import space.melnotia.app.ui.list.generators.room.settings.MeetingRoomAudioSettingsListItemGenerator
import space.melnotia.app.ui.list.view_holders.room.settings.SelectSettingViewHolder
import space.melnotia.extensions.viewBinding

class MeetingRoomAudioSettingsFragment :
    BaseNavigationFragment(R.layout.meeting_room_audio_settings_fragment) {

    private val binding by viewBinding(MeetingRoomAudioSettingsFragmentBinding::bind)
    /**
     * Scoped to the activity, so a close request reaches whatever handles the whole settings flow,
     * not only this screen.
     */
    private val sharedViewModel by activityViewModel<SettingsSharedViewModel>()
    private val viewModel by viewModel<MeetingRoomAudioSettingsViewModel>()
    private val generator = MeetingRoomAudioSettingsListItemGenerator()
    /**
     * Nullable and cleared in onDestroyView so the adapter, which holds this view's inflater and
     * listener, is not kept after the view is gone.
     */
    private var adapter: SettingsAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupListeners()
        // Must run before state collection starts, because showAudioSettings does nothing while
        // the adapter is null.
        setupList()
        observeStateAndEvents()
    }

    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    private fun initViews() {
        // Back button when there is a screen to return to, close button otherwise
        val isSettingsFragmentOpen = findNavController().previousBackStackEntry != null
        binding.backButton.isVisible = isSettingsFragmentOpen
        binding.closeButton.isVisible = isSettingsFragmentOpen.not()
    }

    private fun observeStateAndEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts each time it
            // returns, so no updates reach the list while it is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeState() }
            }
        }
    }

    private suspend fun observeState() {
        viewModel.getScreenStateFlow().collect { state ->
            when (state) {
                is MeetingRoomAudioSettingsScreenState.Initial -> Unit
                is MeetingRoomAudioSettingsScreenState.Success -> handleSuccessState(state.data)
            }
        }
    }

    private fun handleSuccessState(data: MeetingRoomAudioSettingsScreenData) {
        showAudioSettings(data)
    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.closeButton.setOnClickListener {
            sharedViewModel.onCloseButtonClicked()
        }
    }

    private fun setupList() {
        adapter = SettingsAdapter(layoutInflater, createSelectSettingsViewHolderListener())
        ListExtension(binding.list).setAdapter(adapter!!)
    }

    private fun createSelectSettingsViewHolderListener() =
        object : SelectSettingViewHolder.SelectSettingViewHolderListener {
            override fun onSelectSettingItemClick(listItem: ListItem) {
                // Only the item id is passed, so the ids the generator assigns must be the route
                // ids the view model expects.
                viewModel.onAudioRouteClicked(listItem.id)
            }
        }

    private fun showAudioSettings(data: MeetingRoomAudioSettingsScreenData) {
        // Every state rebuilds the full item list, and updateItemsWithDiffUtil works out which
        // rows changed.
        val items: List<ListItem> = generator.generateAudioRouteOptionListItems(data.audioRoutes)
        adapter?.updateItemsWithDiffUtil(items)
    }

    override fun canBeInLandscapeMode() = true
}

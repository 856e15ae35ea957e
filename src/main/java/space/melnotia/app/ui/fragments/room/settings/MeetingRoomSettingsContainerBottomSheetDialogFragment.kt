/*
 * Shows the meeting room settings screens as a nested navigation graph inside a bottom sheet that
 * always opens fully expanded. View setup inflates the graph, picks its start screen from the
 * passed setting type and keeps the controller until the view is destroyed. A released back key
 * pops the nested back stack first and closes the sheet only when nothing is left. A close event
 * from the activity-scoped shared view model dismisses the sheet while its view is at least
 * started.
 */
package space.melnotia.app.ui.fragments.room.settings

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import space.melnotia.app.R
import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomSettingType
import space.melnotia.app.ui.fragments.dialogs.base.BaseBottomSheetDialogFragment
import space.melnotia.utils.resources.ResourcesUtils
import kotlin.math.max

class MeetingRoomSettingsContainerBottomSheetDialogFragment: BaseBottomSheetDialogFragment() {

    private val navArgs by navArgs<MeetingRoomSettingsContainerBottomSheetDialogFragmentArgs>()

    /**
     * Set in initViews and cleared in onDestroyView; while it is null, navigateBack does nothing.
     */
    private var navController: NavController? = null
    override val layoutResource get() = R.layout.meeting_room_settings_container_fragment

    /**
     * Scoped to the activity, so every fragment of that activity gets this same instance and its
     * event flow.
     */
    private val sharedViewModel by activityViewModel<SettingsSharedViewModel>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Installed when the dialog is created, so back presses go through the nested graph
        // instead of only the dialog's default cancel.
        setOnBackPressedListener(dialog)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupInsetsListener(view)
        setupDialogHeight()
        observeStateAndEvents()
    }

    override fun onDestroyView() {
        this.navController = null
        super.onDestroyView()
    }

    override fun setupDialogHeight() {
        super.setupDialogHeight()
        with(bottomSheetBehavior ?: return) {
            // With skipCollapsed, dragging the sheet down hides it instead of stopping at the peek
            // height.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun observeStateAndEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on the next start,
            // so events sent while stopped are not handled here.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeEvents() }
            }
        }
    }

    private suspend fun observeEvents() {
        sharedViewModel.screenEventFlow.collect { event ->
            when (event) {
                is SettingsSharedEvent.CloseEvent -> dismiss()
            }
        }
    }

    private fun initViews() {
        // The cast throws if the layout has no NavHostFragment with this id.
        val navHost = childFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHost.navController

        val graph = navController
            .navInflater
            .inflate(R.navigation.meeting_room_settings_graph)

        // The start destination must be set before setGraph, because setGraph opens the start
        // screen at once.
        graph.setStartDestination(getStartDestinationId())
        // The sheet's own arguments, including settingsType, are handed on to the start screen.
        navController.setGraph(graph, arguments)
        this.navController = navController
    }

    private fun getStartDestinationId() = when (navArgs.settingsType) {
        MeetingRoomSettingType.GENERAL -> R.id.meetingRoomSettingsFragment
        MeetingRoomSettingType.AUDIO -> R.id.meetingRoomAudioSettingsFragment
    }

    // Обрабатывает обеспечение видимости конта если включена ландшафтная ориентация
    private fun setupInsetsListener(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val navigationBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val displayCutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())

            // Example: navigation bar left 0 and right 48, cutout left 80 and right 0, give 80,
            // which is then applied to both sides so the content stays centred.
            val horizontalInsets = max(
                max(navigationBarsInsets.left, displayCutoutInsets.left),
                max(navigationBarsInsets.right, displayCutoutInsets.right)
            )

            setBottomSheetHorizontalMarginInLandscapeOrientation(horizontalInsets, horizontalInsets)

            insets
        }
    }

    private fun setBottomSheetHorizontalMarginInLandscapeOrientation(leftInset: Int, rightInset: Int) {
        // In portrait the padding is left as it is, including any value set earlier in landscape.
        if (!ResourcesUtils.isLandscapeOrientation()) return
        bottomSheetLayout?.apply {
            setPadding(
                leftInset,
                paddingTop,
                rightInset,
                paddingBottom
            )
        }
    }

    private fun setOnBackPressedListener(dialog: Dialog) {
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                navigateBack()
                // Consuming the key keeps the dialog from cancelling itself.
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    private fun navigateBack() {
        // When only the start destination is left there is no previous entry, so a back press on
        // the first settings screen dismisses the whole sheet instead of leaving an empty host.
        val navController = navController ?: return
        // A failed popBackStack also dismisses the sheet.
        if (navController.previousBackStackEntry == null || !navController.popBackStack()) dismiss()
    }
}

/*
 * Shows a help block only while support is available and the keyboard is hidden. Availability
 * comes from a flow that is collected while the fragment's view is started, and keyboard changes
 * arrive through onKeyboardVisibilityChanged. Both paths update a flag and then recompute
 * visibility. The init block reads viewLifecycleOwner, so the fragment's view must already exist.
 */
package space.melnotia.app.ui.views

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import android.view.View
import kotlinx.coroutines.launch
import space.melnotia.app.R
import space.melnotia.app.databinding.NeedHelpViewBinding
import space.melnotia.app.data.entities.room.access.SupportButtonAccess
import space.melnotia.app.ui.extensions.setTextWithLinks
import space.melnotia.app.utils.CarrotQuestManager
import space.melnotia.utils.resources.ResourcesUtils

class NeedHelpView(
    private val fragment: Fragment,
    private val binding: NeedHelpViewBinding
) {

    /**
     * Starts false, so the block stays hidden until the flow emits true.
     */
    internal var canShowView = false
    private var needShowView = true

    init {
        subscribeToAvailableState()
        setViewVisibility()
        setText()
    }

    fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        needShowView = !isVisible
        setViewVisibility()
    }
    
    private fun subscribeToAvailableState() {
        val lifecycleOwner = fragment.viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, creating
            // a new SupportButtonAccess each time.
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    SupportButtonAccess(this).subscribeToButtonState().collect {
                        canShowView = it
                        setViewVisibility()
                    }
                }
            }
        }
    }
    
    private fun setText() {
        with(binding.text) {
            setTextWithLinks(
                fullText = ResourcesUtils.getString(R.string.description_need_help),
                links = listOf(
                    ResourcesUtils.getString(R.string.description_need_help_link)
                ),
                onClickAction = listOf {
                    // This is the only action, paired with the only link in the list above.
                    CarrotQuestManager.openChat(fragment)
                }
            )
        }
    }

    internal fun setViewVisibility() {
        // Visible only when both flags are true; any other combination removes the block from
        // layout.
        binding.root.visibility = if (needShowView && canShowView) View.VISIBLE else View.GONE
    }
}

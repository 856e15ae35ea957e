/*
 * Shows one message in a fully expanded bottom sheet whose confirm button closes it. onViewCreated
 * sets up the insets listener, the sheet height, the click listener and the text, in that order.
 * The text comes from the navigation argument, with a generic error string used when the argument
 * is null. On dismissal, the space invite, space link and speaker invite event components are all
 * told that the unauthorized warning was shown. In landscape, the sheet's side margins also grow
 * by the navigation-bar insets.
 */
package space.melnotia.app.ui.fragments.dialogs.warning

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import space.melnotia.app.R
import space.melnotia.app.databinding.WarningFragmentBinding
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.ui.fragments.dialogs.base.BaseBottomSheetDialogFragment
import space.melnotia.extensions.viewBinding
import space.melnotia.utils.resources.ResourcesUtils

class WarningBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

  private val binding by viewBinding(WarningFragmentBinding::bind)

  private val arg by navArgs<WarningBottomSheetDialogFragmentArgs>()

  /**
   * These are created when the fragment is constructed, with the fragment and its mvpDelegate, so
   * they already exist whenever onDismiss calls them.
   */
  private val spaceInviteEventComponent = SpaceInviteEventComponent(this, mvpDelegate)
  private val spaceLinkEventComponent = SpaceLinkEventComponent(this, mvpDelegate)
  private val speakerInviteEventComponent = SpeakerInviteEventComponent(this, mvpDelegate)

  override val layoutResource get(): Int = R.layout.warning_fragment

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupInsetsListener(view)
    setupDialogHeight()
    setupListeners()
    showMessage()
  }

  /**
   * All three components are notified on every dismissal, whether it came from the button or from
   * another way of closing the sheet.
   */
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    spaceInviteEventComponent.onUnauthorizedWarningWasShown()
    spaceLinkEventComponent.onUnauthorizedWarningWasShown()
    speakerInviteEventComponent.onUnauthorizedWarningWasShown()
  }

  override fun setupDialogHeight() {
    super.setupDialogHeight()
    // skipCollapsed together with STATE_EXPANDED keeps the sheet from resting half open. If no
    // behavior is attached, the method simply returns.
    bottomSheetBehavior?.apply {
      skipCollapsed = true
      state = BottomSheetBehavior.STATE_EXPANDED
    } ?: return
  }

  private fun showMessage() {
    val message = arg.message ?: getString(R.string.error_unknown)
    binding.messageText.apply {
      text = message
    }
  }

  private fun setupListeners() {
    binding.confirmButton.setOnClickListener {
      dismiss()
    }
  }

  private fun setupInsetsListener(view: View) {
    ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
      val insetsNav = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
      setBottomSheetHorizontalMarginInLandscapeOrientation(insetsNav.left, insetsNav.right)
      // The insets are returned unchanged, so child views still receive them.
      insets
    }
  }

  private fun setBottomSheetHorizontalMarginInLandscapeOrientation(left: Int = 0, right: Int = 0) {
    // In portrait the margins are left as they are.
    if (!ResourcesUtils.isLandscapeOrientation()) return
    val bottomSheet = bottomSheetLayout ?: return
    val bottomSheetParams = bottomSheet.layoutParams as ViewGroup.MarginLayoutParams
    bottomSheetParams.apply {
      // Each side gets its inset plus the default. For example, a 48 px left navigation bar gives
      // leftMargin = 48 + the 32 dp default in pixels, while a side with no bar gets the default
      // alone.
      leftMargin = left + BOTTOM_SHEET_DEFAULT_HORIZONTAL_MARGIN_IN_PX
      rightMargin = right + BOTTOM_SHEET_DEFAULT_HORIZONTAL_MARGIN_IN_PX
    }
  }

  companion object {
    /**
     * Converted to pixels once, when the companion object is initialized.
     */
    private val BOTTOM_SHEET_DEFAULT_HORIZONTAL_MARGIN_IN_PX = ResourcesUtils.getPxByDp(32)
  }
}

package space.melnotia.app.ui.fragments.dialogs.base

import android.view.ViewGroup
import space.melnotia.app.ui.fragments.base.dialog.BaseDialogFragment

/**
 * Dialog whose window covers the whole screen; its content draws its own background and sheet.
 */
abstract class FullscreenDialogFragment : BaseDialogFragment() {

    override fun onStart() {
        // super.onStart shows the dialog, so its window exists when the layout is set below.
        super.onStart()
        // Set on every start, because the dialog window takes its size when it is shown.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}

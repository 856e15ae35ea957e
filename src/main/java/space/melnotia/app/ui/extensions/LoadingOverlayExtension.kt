/*
 * Implementers supply a fragment, and the overlay is added to and removed from the host activity's
 * root content view, so it covers the whole screen rather than just the fragment.
 */
package space.melnotia.app.ui.extensions

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import space.melnotia.app.R

interface LoadingOverlayExtension {

    val fragment: Fragment

    fun addLoadingOverlay() {
        // The overlay is inflated without a parent, so its root layout_ attributes are not turned
        // into layout params.
        val overlay =
            fragment.layoutInflater.inflate(R.layout.loading_overlay_view, null)
        getContentView().addView(overlay)
    }

    fun removeLoadingOverlay() {
        // findViewById returns only the first match, so several adds need as many removes.
        getContentView().findViewById<View>(R.id.loading_overlay_view)
            ?.let { getContentView().removeView(it) }
    }

    /**
     * requireActivity throws when the fragment is not attached, so both methods need an attached
     * fragment.
     */
    private fun getActivity(): Activity = fragment.requireActivity()

    private fun getContentView(): ViewGroup = getActivity().findViewById(android.R.id.content)

}

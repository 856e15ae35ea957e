/*
 * Function object that returns the wrapped fragment itself on every call.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

import androidx.fragment.app.Fragment

/** @suppress */
class MediaSettingsOwnerProducer(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke() = fragment
}

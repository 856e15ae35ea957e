/*
 * Turns an already inflated view into its generated media settings binding, as a function object
 * usable wherever a (View) -> binding is expected.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

import android.view.View
import space.melnotia.app.databinding.MediaSettingsFragmentBinding

internal object MediaSettingsBindingFactory : (View) -> MediaSettingsFragmentBinding {
    override fun invoke(view: View): MediaSettingsFragmentBinding {
        return MediaSettingsFragmentBinding.bind(view)
    }
}

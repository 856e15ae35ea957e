/*
 * Pops the back stack up to and including the media settings destination, so Back cannot return to
 * it.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

import androidx.navigation.NavOptionsBuilder
import space.melnotia.app.R

internal object CurrentScreenPopUpOptions : (NavOptionsBuilder) -> Unit {

    override fun invoke(navOptions: NavOptionsBuilder) {
        navOptions.popUpTo(R.id.mediaSettingsFragment) {
            inclusive = true
        }
    }
}

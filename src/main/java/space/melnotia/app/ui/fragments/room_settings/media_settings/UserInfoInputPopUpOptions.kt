/*
 * Pops the back stack up to and including the user info input destination, so Back cannot return
 * there.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

import androidx.navigation.NavOptionsBuilder
import space.melnotia.app.R

internal object UserInfoInputPopUpOptions : (NavOptionsBuilder) -> Unit {

    override fun invoke(navOptions: NavOptionsBuilder) {
        navOptions.popUpTo(R.id.userInfoInputFragment) {
            inclusive = true
        }
    }
}

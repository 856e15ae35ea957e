/*
 * Navigation options that pop the back stack up to and including the meeting room destination, so
 * back cannot return to the room.
 */
package space.melnotia.app.ui.fragments.room

import androidx.navigation.NavOptionsBuilder
import kotlin.jvm.internal.Lambda
import space.melnotia.app.R

internal object MeetingRoomFragmentShowUserInfoInputNavOptions : Lambda<Unit>(1), Function1<NavOptionsBuilder, Unit> {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(R.id.meetingRoomFragment) { inclusive = true }
    }
}

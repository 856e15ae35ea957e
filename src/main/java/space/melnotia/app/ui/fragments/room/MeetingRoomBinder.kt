/*
 * Binds an already inflated fragment view to MeetingRoomFragmentBinding, packaged as a function
 * object so it can be passed wherever a view-binding factory is expected.
 */
package space.melnotia.app.ui.fragments.room

import android.view.View
import space.melnotia.app.databinding.MeetingRoomFragmentBinding

internal object MeetingRoomBinder : (View) -> MeetingRoomFragmentBinding {

    override fun invoke(view: View): MeetingRoomFragmentBinding {
        return MeetingRoomFragmentBinding.bind(view)
    }

}

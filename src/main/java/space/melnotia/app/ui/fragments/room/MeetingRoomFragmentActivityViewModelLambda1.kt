/*
 * Returns the fragment's host activity on each call, so the activity can act as the view model
 * store owner for a shared view model.
 */
package space.melnotia.app.ui.fragments.room

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Lambda

public class MeetingRoomFragmentActivityViewModelLambda1(internal val fragment: Fragment) : Lambda<FragmentActivity>(0),
    Function0<FragmentActivity> {
  
  public override fun invoke(): FragmentActivity {
    // requireActivity throws when the fragment is not attached to an activity.
    val it: FragmentActivity = fragment.requireActivity()
    return it
  }
}

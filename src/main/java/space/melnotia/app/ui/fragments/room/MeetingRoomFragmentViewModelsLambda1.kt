/*
 * Returns the captured fragment itself, which can serve as the default owner producer for view
 * models scoped to this fragment.
 */
package space.melnotia.app.ui.fragments.room

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

public class MeetingRoomFragmentViewModelsLambda1(internal val fragment: Fragment) : Lambda<Fragment>(0),
    Function0<Fragment> {
  
  public override fun invoke(): Fragment = fragment
}

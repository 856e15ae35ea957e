/*
 * A base for view components that react to events; it passes its fragment and parent Moxy delegate
 * on to ViewComponent.
 */
package space.melnotia.app.events.base

import androidx.fragment.app.Fragment
import moxy.MvpDelegate

abstract class EventComponent(
    fragment: Fragment,
    parentMvpDelegate: MvpDelegate<*>,
): ViewComponent(
    fragment = fragment,
    parentMvpDelegate = parentMvpDelegate,
)

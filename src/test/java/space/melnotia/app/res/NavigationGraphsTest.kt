/*
 * Builds a bare FragmentActivity with Robolectric and gives a NavHostController fragment and
 * dialog navigators, so that its NavInflater can resolve both destination kinds. It then inflates
 * main_graph and meeting_room_settings_graph. It checks main_graph's start destination and the
 * target of action_to_room. It collects the class name of every direct destination that does not
 * load as a Fragment subclass, and compares that list with an empty one so that a failure names
 * each offender.
 */
package space.melnotia.app.res

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R

/**
 * Inflates the navigation graphs that MainActivity and the meeting room settings sheet set, and
 * checks that every destination names a fragment class of the tree.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NavigationGraphsTest {

    @Test
    fun graphsInflateAndEveryDestinationIsAFragmentOfTheTree() {
        // setup takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val controller = NavHostController(activity).apply {
            // The container id only satisfies the navigator's constructor; nothing is navigated.
            navigatorProvider.addNavigator(
                FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content)
            )
            // Without a navigator registered for a destination's kind, inflating the graph throws.
            navigatorProvider.addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))
        }

        val mainGraph = controller.navInflater.inflate(R.navigation.main_graph)
        val settingsGraph = controller.navInflater.inflate(R.navigation.meeting_room_settings_graph)

        assertEquals(R.id.splashScreenFragment, mainGraph.startDestination)
        assertEquals(R.id.meetingRoomFragment, mainGraph.getAction(R.id.action_to_room)?.destinationId)
        // toList yields only direct children, so a nested NavGraph falls into the else branch
        // below and is reported.
        val missing = (mainGraph.toList() + settingsGraph.toList()).mapNotNull { destination ->
            val className = destination.fragmentClassName()
            val isFragment = runCatching {
                // initialize is false, so the class loads without running its static initializers.
                // runCatching turns ClassNotFoundException into false.
                Fragment::class.java.isAssignableFrom(Class.forName(className, false, javaClass.classLoader))
            }.getOrDefault(false)
            if (isFragment) null else className
        }
        assertEquals(emptyList<String>(), missing)
    }

    private fun NavGraph.toList(): List<NavDestination> = iterator().asSequence().toList()

    private fun NavDestination.fragmentClassName(): String = when (this) {
        is FragmentNavigator.Destination -> className
        is DialogFragmentNavigator.Destination -> className
        else -> "not a fragment: $this"
    }
}

/*
 * Starts the app with its default user, waits for the spaces list to greet Anna, taps Main space,
 * and checks that the space screen shows its name.
 */
package space.melnotia.app.ui.fragments.spaces

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.databinding.SpaceFragmentBinding
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor

/** The spaces list: anna's spaces load from the stand-in, and tapping one opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class SpacesFragmentTest {

    private lateinit var app: SignedInApp

    @Before
    fun setUp() {
        app = SignedInApp(clock = 10)
    }

    @After
    fun tearDown() = SignedInApp.signOut()

    @Test
    fun spacesLoadAndTheTappedOneOpens() {
        // hi_with_arguments filled with "Anna" is the greeting text the list is expected to show.
        app.text(app.activity.getString(R.string.hi_with_arguments, "Anna"))

        app.click(app.row("Main space"))

        app.waitForScreen(R.id.spaceFragment)
        assertEquals("Main space", waitFor("space name", clock = app.clock) {
            // The name can be empty while the space loads. ifEmpty turns that into null, so
            // waitFor retries.
            SpaceFragmentBinding.bind(app.view).spaceNameText.text.toString().ifEmpty { null }
        })
    }
}

package space.melnotia.app.ui.activities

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
import space.melnotia.app.ui.fragments.SpaceScreens
import space.melnotia.app.ui.fragments.space.SpaceFragmentArgs

/** Links opened while the app runs: MainActivity hands them to its presenter's parser and the events components. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MainActivityDeepLinkTest {

    private val app = SpaceScreens()

    @Before
    fun setUp() {
        app.start()
    }

    @After
    fun tearDown() = app.stop()

    @Test
    fun spaceLinkOpensTheSpace() {
        app.openLink("https://rooms.example/space/space-main")

        app.waitForScreen(R.id.spaceFragment)
        assertEquals("space-main", SpaceFragmentArgs.fromBundle(app.fragment.requireArguments()).space.id)
        assertEquals("Main space", app.waitFor("space name") {
            SpaceFragmentBinding.bind(app.view).spaceNameText.text.toString().ifEmpty { null }
        })
    }

    @Test
    fun linkOfAnotherShapeIsIgnored() {
        app.openLink("https://rooms.example/spaces")
        repeat(20) { app.idle() }

        assertEquals(R.id.spacesFragment, app.destination)
    }
}

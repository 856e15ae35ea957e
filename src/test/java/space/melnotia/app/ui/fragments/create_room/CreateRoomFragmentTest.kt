package space.melnotia.app.ui.fragments.create_room

import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.databinding.CreateRoomFragmentBinding
import space.melnotia.app.ui.fragments.SpaceScreens

/** Creating a room from the space screen: the name the room needs before its settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class CreateRoomFragmentTest {

    private val app = SpaceScreens()
    private lateinit var screen: CreateRoomFragmentBinding

    @Before
    fun setUp() {
        app.start()
        app.click(app.openMainSpace().createRoomButton)
        app.waitForScreen(R.id.createRoomFragment)
        screen = CreateRoomFragmentBinding.bind(app.view)
    }

    @After
    fun tearDown() = app.stop()

    @Test
    fun emptyNameIsRefused() {
        val edit = app.first<EditText>(screen.list)!!
        app.typeInto(edit, "Yoga")
        assertTrue(screen.continueButton.isEnabled)
        app.typeInto(edit, "")

        assertFalse(screen.continueButton.isEnabled)
    }
}

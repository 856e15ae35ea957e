/*
 * Drives room creation from the space screen. setUp signs in, opens the main space, taps create
 * room and binds that screen. The tests check that the continue button follows the name input, and
 * that a named webinar goes through its settings screen and is saved on the server with type
 * webinar.
 */
package space.melnotia.app.ui.fragments.create_room

import android.view.View
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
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
import space.melnotia.app.databinding.RoomSettingsFragmentBinding
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.api

/** Creating a room from the space screen: the name the room needs before its settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class CreateRoomFragmentTest {

    private lateinit var app: SignedInApp
    /**
     * The binding is valid only while the create room fragment is shown.
     */
    private lateinit var screen: CreateRoomFragmentBinding

    @Before
    fun setUp() {
        app = SignedInApp(clock = 10)
        app.click(app.openMainSpace().createRoomButton)
        app.waitForScreen(R.id.createRoomFragment)
        screen = CreateRoomFragmentBinding.bind(app.view)
    }

    @After
    fun tearDown() = SignedInApp.signOut()

    @Test
    fun emptyNameIsRefused() {
        val edit = nameEdit()
        // Typing a name first proves that the later disabled state comes from clearing the name,
        // not from the screen's initial state.
        app.type(edit, "Yoga")
        assertTrue(screen.continueButton.isEnabled)
        app.type(edit, "")

        assertFalse(screen.continueButton.isEnabled)
    }

    @Test
    fun namedWebinarIsCreatedThroughItsSettings() {
        // The unique name means that single() on the server's room list cannot match rooms from
        // earlier runs.
        val name = "Yoga ${System.nanoTime()}"
        // Choosing the webinar type here is what makes the settings screen label its create button
        // for a webinar.
        app.click(app.row(app.activity.getString(R.string.label_webinar_with_count)))
        app.type(nameEdit(), name)
        app.click(screen.continueButton)

        app.waitForScreen(R.id.roomSettingsFragment)
        val settings = RoomSettingsFragmentBinding.bind(app.view)
        assertEquals(app.activity.getString(R.string.button_create_webinar), settings.createButton.text.toString())
        app.click(settings.createButton)

        app.waitForScreen(R.id.spaceFragment)
        app.text(name)
        // The room list is read with the default user's token, which api fetches by itself.
        val rooms = api("GET", "/v1/spaces/space-main/rooms").asJsonObject["items"].asJsonArray.map { it.asJsonObject }
        assertEquals("webinar", rooms.single { it["name"].asString == name }["type"].asString)
    }

    /** The input of the room's name: the list's first text input. */
    private fun nameEdit(): EditText = screen.list.getFocusables(View.FOCUS_FORWARD).filterIsInstance<EditText>().first()
}

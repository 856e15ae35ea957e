/*
 * Drives the create-space bottom sheet end to end and checks the server's space list as well as
 * the screen. setUp opens the sheet from the spaces list's button and waits for the dialog. The
 * named-space test expects a return to the spaces screen with exactly one space of that name. The
 * blank-name test expects the confirm button to be disabled. Even when clicked directly, it
 * expects no navigation and an unchanged list.
 */
package space.melnotia.app.ui.fragments.create_space

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.databinding.CreateSpaceFragmentBinding
import space.melnotia.app.databinding.SpacesFragmentBinding
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.api

/** Creating a space from the spaces list's create button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class CreateSpaceBottomSheetDialogFragmentTest {

    private lateinit var app: SignedInApp

    @Before
    fun setUp() {
        app = SignedInApp(clock = 10)
        app.click(SpacesFragmentBinding.bind(app.view).createSpaceButton)
        app.waitForScreen(R.id.createSpaceDialog)
    }

    @After
    fun tearDown() = SignedInApp.signOut()

    @Test
    fun namedSpaceIsCreatedAndListed() {
        // nanoTime makes the name unique per run, so the count of exactly one holds even if
        // earlier runs left spaces behind.
        val name = "Team ${System.nanoTime()}"
        val sheet = CreateSpaceFragmentBinding.bind(app.view)
        app.type(sheet.spaceNameInput.edit, name)
        app.click(sheet.confirmButton)

        app.waitForScreen(R.id.spacesFragment)
        app.text(name)
        assertEquals(1, spaceNames().count { it == name })
    }

    @Test
    fun blankNameIsRefused() {
        val before = spaceNames()
        val sheet = CreateSpaceFragmentBinding.bind(app.view)
        app.type(sheet.spaceNameInput.edit, "   ")

        assertFalse(sheet.confirmButton.isEnabled)
        // callOnClick invokes the listener directly, so this checks that the handler itself
        // refuses a name of only spaces, not just that the button looks disabled.
        sheet.confirmButton.callOnClick()
        // Runs pending work on the app's clock, so any request the click had started would finish
        // before the screen and list are compared.
        SignedInApp.idle(app.clock)
        assertEquals(R.id.createSpaceDialog, app.screen)
        assertEquals(before, spaceNames())
    }

    /**
     * Names come from the items array of GET /v1/spaces. A response without items, or an item
     * without a name, throws rather than yielding an empty list.
     */
    private fun spaceNames() = api("GET", "/v1/spaces").asJsonObject.getAsJsonArray("items")
        .map { it.asJsonObject.get("name").asString }
}

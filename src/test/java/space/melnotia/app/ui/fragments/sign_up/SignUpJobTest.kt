package space.melnotia.app.ui.fragments.sign_up

import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.database.AuthKeyValueStorage
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.request
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor

/**
 * Sign-up from the sign-in screen's link: the account, the sign-in that follows, the name and
 * target uses, and the space and room that sign-up makes; the phone check and a taken email.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class SignUpJobTest {

    @After
    fun tearDown() {
        SignedInApp.signOut()
    }

    @Test
    fun signUpCreatesTheUserWithItsSpaceAndRoomAndShowsSignUpSuccessfully() {
        // nanoTime makes the email unique for each run, so the server does not find it already
        // registered.
        val email = "new${System.nanoTime()}@example.com"
        val app = openSignUp()
        app.type(0, "+14155552671")
        app.type(1, email)
        app.type(2, "password3")
        app.click(R.id.sign_up_button)

        app.waitForScreen(R.id.signUpTargetFragment)
        app.type(0, "Vera")
        // Clicking the second row's value view opens the choice that "For my company" is then
        // picked from.
        app.row(1).findViewById<View>(R.id.value_text).performClick()
        app.clickText("For my company")
        app.click(R.id.continue_button)

        app.waitForScreen(R.id.signUpAdditionalTargetFragment)
        app.clickText("Webinars")
        app.click(R.id.continue_button)

        app.waitForScreen(R.id.signUpSuccessfullyFragment)
        val token = AuthKeyValueStorage.getTokenData().accessToken
        assertTrue(request("GET", "/v1/users/me", token = token).second.contains("\"username\":\"Vera\""))
        val spaces = request("GET", "/v1/spaces", token = token).second
        assertTrue(spaces, spaces.contains("\"name\":\"My space\""))
        // Takes the first id in the spaces JSON and lists that space's rooms with it.
        val spaceId = Regex("\"id\":\"([^\"]+)\"").find(spaces)!!.groupValues[1]
        assertTrue(request("GET", "/v1/spaces/$spaceId/rooms", token = token).second.contains("\"name\":\"My room\""))
    }

    @Test
    fun unparsablePhoneAndTakenEmailShowTheirErrors() {
        val app = openSignUp()
        // "+1415" is too short a number, so the phone error is expected straight after typing,
        // before any submit.
        app.type(0, "+1415")
        assertEquals("Enter a valid phone number", app.errorOf(0))

        app.type(0, "+14155552671")
        app.type(1, "anna@example.com")
        app.type(2, "password3")
        app.click(R.id.sign_up_button)

        waitFor("the taken email's error", clock = app.clock) { app.errorOf(1) }
        assertEquals("This email is already registered", app.errorOf(1))
        assertEquals(R.id.signUpFragment, app.screen)
    }

    /** The app started with no user, its clock running (the form's checks), on sign-up. */
    private fun openSignUp(): SignedInApp {
        val app = SignedInApp(null, clock = 20)
        app.waitForScreen(R.id.signInFragment)
        // On the sign-in screen, sign_up_button is a text link, so it is followed with clickLink
        // rather than a plain click.
        app.clickLink(app.view<TextView>(R.id.sign_up_button))
        app.waitForScreen(R.id.signUpFragment)
        return app
    }
}

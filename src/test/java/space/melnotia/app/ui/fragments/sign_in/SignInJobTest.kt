/*
 * Drives sign-in through the app's real screens under Robolectric. Each test opens the app through
 * start() and types into the form's fields by position: 0 is the email and 1 is the password.
 * Results that arrive later, such as the server's reply and the form's checks, are awaited with
 * waitFor on the app's clock before they are asserted. The last test prepares a stored session
 * with a refused refresh token and expired access tokens before the app starts, so the failure
 * happens during startup. Each test signs out afterwards.
 */
package space.melnotia.app.ui.fragments.sign_in

import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.database.AuthKeyValueStorage
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.onMain
import space.melnotia.app.ui.activities.SignedInApp.Companion.userModel
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import standin.StandInServer

/** Sign-in from the app's start: the form's checks, the server's refusal, and the way in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class SignInJobTest {

    @After
    fun tearDown() {
        SignedInApp.signOut()
    }

    @Test
    fun signInShowsTheUsersSpaces() {
        val app = start()
        app.type(0, "anna@example.com")
        app.type(1, "password1")
        app.click(R.id.sign_in_button)

        app.waitForScreen(R.id.spacesFragment)
        // The greeting can be empty before the user loads. ifEmpty maps that to null, so waitFor
        // keeps polling and returns the first non-empty text.
        assertEquals("Hi, Anna!", waitFor("the greeting", clock = app.clock) { app.view<TextView>(R.id.greet_text).text.toString().ifEmpty { null } })
        assertEquals("Main space", app.row(0).findViewById<TextView>(R.id.name_text).text.toString())
    }

    @Test
    fun malformedEmailAndShortPasswordShowTheirErrorsAndKeepTheButtonOff() {
        val app = start()
        app.type(0, "anna@")
        app.type(1, "pass")

        assertEquals("Enter a valid email", app.errorOf(0))
        assertEquals("The password must be at least 6 characters long", app.errorOf(1))
        assertFalse(app.view<TextView>(R.id.sign_in_button).isEnabled)
    }

    @Test
    fun wrongPasswordShowsTheServersRefusal() {
        val app = start()
        app.type(0, "anna@example.com")
        app.type(1, "password9")
        app.click(R.id.sign_in_button)

        // Waiting on the password field's error lets the server's reply arrive before both errors
        // and the unchanged screen are checked.
        waitFor("the refusal", clock = app.clock) { app.errorOf(1) }
        assertEquals("Wrong email or password", app.errorOf(0))
        assertEquals("Wrong email or password", app.errorOf(1))
        assertEquals(R.id.signInFragment, app.screen)
    }

    @Test
    fun refreshTokenTheServerRefusesSignsOutToSignInWithTheCause() {
        // The test signs in for real first. It then overwrites only the stored refresh token and
        // expires access tokens on the server, so the app's first request at startup needs a
        // refresh that fails.
        onMain { userModel.signIn("anna@example.com", "password1") }
        AuthKeyValueStorage.saveTokenData(AuthKeyValueStorage.getTokenData().copy(refreshToken = "refused"))
        StandInServer.expireAccessTokens()

        val app = start()
        app.text("Authorization error")
        assertNull(userModel.getCachedUser())
    }

    /** The app started with no user (or the one signed in before), its clock running (the form's checks, snackbars), on sign-in. */
    private fun start(): SignedInApp {
        val app = SignedInApp(null, clock = 20)
        app.waitForScreen(R.id.signInFragment)
        return app
    }
}

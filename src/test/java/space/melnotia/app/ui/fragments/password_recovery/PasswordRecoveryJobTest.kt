/*
 * Walks the password recovery form reached through the link in row 2 of the sign-in screen. It
 * checks both the UI and the server's record of recovery requests. The successful test types an
 * email into row 1 and asks for the link. It then checks the confirmation text and finds the email
 * in the server's requests. Last, it waits for the timed return to sign-in. The other test checks
 * that clearing the field disables the button.
 */
package space.melnotia.app.ui.fragments.password_recovery

import android.widget.TextView
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor

/** Password recovery from the sign-in screen's link: the request reaches the server, then sign-in again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class PasswordRecoveryJobTest {

    @After
    fun tearDown() {
        SignedInApp.signOut()
    }

    @Test
    fun recoveryLinkIsRequestedForTheEmailAndSignInFollows() {
        val app = openPasswordRecovery()
        app.type(1, "boris@example.com")
        app.click(R.id.get_link_button)

        // Row 0 is polled on the app's clock until its text begins with the sent message, since
        // the reply arrives only after the request.
        val sent = waitFor("the link sent", clock = app.clock) { app.row(0).takeIf { it is TextView && it.text.startsWith("We sent") } }
        assertEquals("We sent a recovery link to boris@example.com. You will be redirected in 5 seconds",
            (sent as TextView).text.toString())
        // A plain substring check on the raw text, so it matches only that exact JSON form of the
        // field, without spaces.
        assertTrue(requestsReceived().contains("\"email\":\"boris@example.com\""))
        app.waitForScreen(R.id.signInFragment)
    }

    @Test
    fun emptyEmailCannotBeSent() {
        val app = openPasswordRecovery()
        // Typing x and then clearing it leaves the field edited but empty rather than untouched,
        // which is the state the button must reject.
        app.type(1, "x")
        app.type(1, "")

        assertFalse(app.view<TextView>(R.id.get_link_button).isEnabled)
    }

    /** The app started with no user, its clock running (the form's checks, the timed redirect). */
    private fun openPasswordRecovery(): SignedInApp {
        val app = SignedInApp(null, clock = 20)
        app.waitForScreen(R.id.signInFragment)
        app.clickLink(app.row(2).findViewById(R.id.text))
        app.waitForScreen(R.id.passwordRecovery)
        return app
    }

    private fun requestsReceived(): String = URL("https://api.app.example/standin/password-change-requests").readText()
}

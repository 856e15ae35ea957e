package space.melnotia.app.ui.fragments.sign_in

import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.database.AuthKeyValueStorage
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.ui.AppRun
import standin.StandInServer

/** Sign-in from the app's start: the form's checks, the server's refusal, and the way in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class SignInJobTest {

    private val userModel: UserModel get() = GlobalContext.get().get()

    @After
    fun tearDown() {
        userModel.signOutOfTempUser()
    }

    @Test
    fun signInShowsTheUsersSpaces() {
        val app = AppRun()
        app.waitForScreen(R.id.signInFragment)
        app.type(0, "anna@example.com")
        app.type(1, "password1")
        app.click(R.id.sign_in_button)

        app.waitForScreen(R.id.spacesFragment)
        AppRun.waitFor { app.view<TextView>(R.id.greet_text).text.isNotEmpty() }
        assertEquals("Hi, Anna!", app.view<TextView>(R.id.greet_text).text.toString())
        assertEquals("Main space", app.row(0).findViewById<TextView>(R.id.name_text).text.toString())
    }

    @Test
    fun malformedEmailAndShortPasswordShowTheirErrorsAndKeepTheButtonOff() {
        val app = AppRun()
        app.waitForScreen(R.id.signInFragment)
        app.type(0, "anna@")
        app.type(1, "pass")

        assertEquals("Enter a valid email", app.errorOf(0))
        assertEquals("The password must be at least 6 characters long", app.errorOf(1))
        assertFalse(app.view<TextView>(R.id.sign_in_button).isEnabled)
    }

    @Test
    fun wrongPasswordShowsTheServersRefusal() {
        val app = AppRun()
        app.waitForScreen(R.id.signInFragment)
        app.type(0, "anna@example.com")
        app.type(1, "password9")
        app.click(R.id.sign_in_button)

        AppRun.waitFor { app.errorOf(1) != null }
        assertEquals("Wrong email or password", app.errorOf(0))
        assertEquals("Wrong email or password", app.errorOf(1))
        assertEquals(R.id.signInFragment, app.screen)
    }

    @Test
    fun refreshTokenTheServerRefusesSignsOutToSignInWithTheCause() {
        AppRun.onMain { userModel.signIn("anna@example.com", "password1") }
        AuthKeyValueStorage.saveTokenData(AuthKeyValueStorage.getTokenData().copy(refreshToken = "refused"))
        StandInServer.expireAccessTokens()

        val app = AppRun()
        app.waitForScreen(R.id.signInFragment)
        AppRun.waitFor { app.shows("Authorization error") }
        assertTrue(app.shows("Authorization error"))
        assertNull(userModel.getCachedUser())
    }
}

package space.melnotia.app.ui.fragments.password_recovery

import android.widget.TextView
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.ui.AppRun

/** Password recovery from the sign-in screen's link: the request reaches the server, then sign-in again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class PasswordRecoveryJobTest {

    private val userModel: UserModel get() = GlobalContext.get().get()

    @After
    fun tearDown() {
        userModel.signOutOfTempUser()
    }

    @Test
    fun recoveryLinkIsRequestedForTheEmailAndSignInFollows() {
        val app = openPasswordRecovery()
        app.type(1, "boris@example.com")
        app.click(R.id.get_link_button)

        AppRun.waitFor { app.row(0).let { it is TextView && it.text.startsWith("We sent") } }
        assertEquals("We sent a recovery link to boris@example.com. You will be redirected in 5 seconds",
            (app.row(0) as TextView).text.toString())
        assertTrue(requestsReceived().contains("\"email\":\"boris@example.com\""))
        app.waitForScreen(R.id.signInFragment)
    }

    @Test
    fun emptyEmailCannotBeSent() {
        val app = openPasswordRecovery()
        app.type(1, "x")
        app.type(1, "")

        assertFalse(app.view<TextView>(R.id.get_link_button).isEnabled)
    }

    private fun openPasswordRecovery(): AppRun {
        val app = AppRun()
        app.waitForScreen(R.id.signInFragment)
        app.clickLink(app.row(2).findViewById(R.id.text))
        app.waitForScreen(R.id.passwordRecovery)
        return app
    }

    private fun requestsReceived(): String = URL("https://api.app.example/standin/password-change-requests").readText()
}

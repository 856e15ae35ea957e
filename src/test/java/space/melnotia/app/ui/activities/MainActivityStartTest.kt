package space.melnotia.app.ui.activities

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.onMain
import space.melnotia.app.ui.activities.SignedInApp.Companion.userModel
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor

/**
 * The app's start as Android does it: App, then MainActivity with main_graph, the splash screen
 * going on to the screen that the saved state calls for, against the server stand-in. Each run
 * prints the screen shown and leaves its picture in target/ (the README's start command).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityStartTest {

    @After
    fun tearDown() {
        SignedInApp.signOut()
    }

    @Test
    fun noSavedUserGoesFromSplashToSignIn() {
        assertEquals(R.id.signInFragment, start())
    }

    @Test
    fun savedUserGoesToSpaces() {
        // Signed in before MainActivity is built, so the splash screen finds a saved user.
        onMain { userModel.signIn("anna@example.com", "password1") }

        assertEquals(R.id.spacesFragment, start())
    }

    @Test
    fun unfinishedSignUpGoesToSignUpTarget() {
        val email = "new${System.nanoTime()}@example.com"
        // Sign-up, then a sign-in, both before the start, so the saved state is that of a user who
        // signed up.
        onMain { userModel.signUp("+14155552671", email, "password3", false) }
        onMain { userModel.signIn(email, "password3") }

        assertEquals(R.id.signUpTargetFragment, start())
    }

    /** Launches MainActivity, waits for the splash screen to go on, prints and draws the screen. */
    private fun start(): Int {
        // With null, SignedInApp signs no one in and waits for no screen; whatever was saved above
        // decides.
        val app = SignedInApp(null)
        // takeIf keeps the wait going while the splash screen, or no destination yet, is shown.
        val screen = waitFor("past the splash screen") { app.screen?.takeIf { it != R.id.splashScreenFragment } }
        val name = app.activity.resources.getResourceEntryName(screen)
        println("Screen shown: $name")
        val view = app.activity.window.decorView
        // The drawing has real pixels only under the class's NATIVE graphics mode; the decor view
        // is already laid out after setup().
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        // Named after the destination's entry name, e.g. target/start-signInFragment.png; target/
        // must already exist.
        File("target/start-$name.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return screen
    }
}

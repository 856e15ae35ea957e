package space.melnotia.app.ui.activities

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.domain.results.ExecutionResult

/**
 * The app's start as Android does it: App, then MainActivity with main_graph, the splash screen
 * going on to the screen that the saved state calls for, against the server stand-in. Each run
 * prints the screen shown and leaves its picture in target/ (the README's start command).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityStartTest {

    private val userModel: UserModel get() = GlobalContext.get().get()

    /** The storages are objects that outlive the test's App; a device starts each process afresh. */
    @After
    fun tearDown() {
        userModel.signOutOfTempUser()
    }

    @Test
    fun noSavedUserGoesFromSplashToSignIn() {
        assertEquals(R.id.signInFragment, start())
    }

    @Test
    fun savedUserGoesToSpaces() {
        onMain { userModel.signIn("anna@example.com", "password1") }

        assertEquals(R.id.spacesFragment, start())
    }

    @Test
    fun unfinishedSignUpGoesToSignUpTarget() {
        val email = "new${System.nanoTime()}@example.com"
        onMain { userModel.signUp("+14155552671", email, "password3", false) }
        onMain { userModel.signIn(email, "password3") }

        assertEquals(R.id.signUpTargetFragment, start())
    }

    /** Launches MainActivity, waits for the splash screen to go on, prints and draws the screen. */
    private fun start(): Int? {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navigation_view) as NavHostFragment
        waitFor { navHost.navController.currentDestination?.id.let { it != null && it != R.id.splashScreenFragment } }
        val screen = navHost.navController.currentDestination?.id
        val name = screen?.let { activity.resources.getResourceEntryName(it) }
        println("Screen shown: $name")
        val view = activity.window.decorView
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        File("target/start-$name.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return screen
    }

    private fun onMain(call: suspend () -> ExecutionResult<Unit>) {
        val result = MainScope().async { call() }
        waitFor { result.isCompleted }
        assertEquals(ExecutionResult.Success::class, result.getCompleted()::class)
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }
}

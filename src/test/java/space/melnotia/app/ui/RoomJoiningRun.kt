package space.melnotia.app.ui

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import space.melnotia.app.R
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.ui.activities.MainActivity
import space.melnotia.app.ui.activities.SignedInApp

/**
 * One run of the app for job tests: a phone's speaker, microphone and front camera (the host has
 * none), the server stand-in, a signed-in user, MainActivity from its start and the screens' views.
 */
class RoomJoiningRun(vararg denied: String) {

    val app: Application = RuntimeEnvironment.getApplication()
    val userModel: UserModel get() = GlobalContext.get().get()
    lateinit var activity: MainActivity
    val nav: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.navigation_view) as NavHostFragment).navController
    val screen: Int? get() = nav.currentDestination?.id

    init {
        SignedInApp.givePhoneDevices(app, *denied)
    }

    /** Signs in through the app's own sign-in model, as the sign-in screen does. */
    fun signIn(email: String = "anna@example.com", password: String = "password1"): RoomJoiningRun {
        onMain { userModel.signIn(email, password) }
        return this
    }

    /** MainActivity from its start, on past the splash screen. */
    fun start(): RoomJoiningRun {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("past splash") { screen.let { it != null && it != R.id.splashScreenFragment } }
        return this
    }

    /** The spaces list → space-main → room-daily, as a user taps them. */
    fun openRoomDaily() {
        waitFor("spaces") { screen == R.id.spacesFragment && findText("Main space") != null }
        click("Main space")
        waitFor("space") { screen == R.id.spaceFragment && findText("Daily") != null }
        click("Daily")
    }

    /** The dialog (a bottom sheet) that [fragment] shows last, by its window's views. */
    fun sheetOf(fragment: Fragment): View =
        (fragment.childFragmentManager.fragments.last() as DialogFragment).dialog!!.window!!.decorView

    fun fragment(): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.navigation_view) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /** Clicks the view showing [text], or its nearest clickable parent (a list item). */
    fun click(text: String, root: View = activity.window.decorView) {
        var view: View? = findText(text, root) ?: throw AssertionError("no view shows \"$text\"")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        idle()
    }

    fun findText(text: String, root: View = activity.window.decorView): TextView? {
        if (root is TextView && root.isShown && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(text, root.getChildAt(i))?.let { return it }
        return null
    }

    private fun texts(root: View = activity.window.decorView): List<String> = when {
        root is TextView && root.isShown -> listOf(root.text.toString())
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("waited in vain for $what; screen ${screen?.let { app.resources.getResourceEntryName(it) }}, texts ${if (::activity.isInitialized) texts() else null}")
    }

    fun onMain(call: suspend () -> ExecutionResult<*>) {
        val result = MainScope().async { call() }
        waitFor("model call") { result.isCompleted }
        assertEquals(ExecutionResult.Success::class, result.getCompleted()::class)
    }

    /** The storages are objects that outlive the test's App; a device starts each process afresh. */
    fun finish() {
        userModel.signOutOfTempUser()
    }

    fun assertScreen(id: Int) = assertTrue("screen ${screen?.let { app.resources.getResourceEntryName(it) }}", screen == id)
}

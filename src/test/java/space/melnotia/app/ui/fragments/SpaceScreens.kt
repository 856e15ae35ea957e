package space.melnotia.app.ui.fragments

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import space.melnotia.app.R
import space.melnotia.app.databinding.SpaceFragmentBinding
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.ui.activities.MainActivity

/**
 * The app from its start for the space screens' job tests: anna signed in through the app's own
 * user model, MainActivity on the spaces list, the server stand-in behind it.
 */
class SpaceScreens {

    val userModel: UserModel get() = GlobalContext.get().get()
    lateinit var activity: AppCompatActivity
    private lateinit var controller: ActivityController<MainActivity>

    val navController get() =
        (activity.supportFragmentManager.findFragmentById(R.id.navigation_view) as NavHostFragment).navController

    val destination: Int? get() = navController.currentDestination?.id

    /** The fragment of the current destination (a dialog's too). */
    val fragment: Fragment
        get() = (activity.supportFragmentManager.findFragmentById(R.id.navigation_view) as NavHostFragment)
            .childFragmentManager.fragments.last()

    val view: View get() = fragment.requireView()

    /** Signs in (anna unless told) and starts the app on the spaces list, showing [shownSpace] when there is one. */
    fun start(email: String = ANNA_EMAIL, password: String = ANNA_PASSWORD, shownSpace: String? = "Main space"): SpaceScreens {
        val result = MainScope().async { userModel.signIn(email, password) }
        waitFor("sign-in") { result.isCompleted }
        assertEquals(ExecutionResult.Success::class, result.getCompleted()::class)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        waitFor("spaces list") { destination == R.id.spacesFragment && fragment.view != null && (shownSpace == null || findText(view, shownSpace) != null) }
        return this
    }

    fun stop() {
        userModel.signOutOfTempUser()
    }

    /** Taps space-main on the list and waits for its rooms. */
    fun openMainSpace(): SpaceFragmentBinding {
        click(row("Main space"))
        waitForScreen(R.id.spaceFragment)
        val screen = SpaceFragmentBinding.bind(view)
        waitFor("rooms") { !screen.loadingView.root.isVisible && shownText("Daily") != null }
        return screen
    }

    /** Opens [link] as the system hands a tapped link to the running app. */
    fun openLink(link: String) {
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        idle()
    }

    fun waitForScreen(id: Int) = waitFor(activity.resources.getResourceEntryName(id) + " (shown: " + shownTexts(activity.window.decorView) + ")") {
        destination == id && fragment.view != null
    }

    /** The view showing [text] on the current screen, the activity's window (its snackbars) or the latest dialog. */
    fun text(text: String): TextView = waitFor("\"$text\" shown") { shownText(text) }

    fun shownText(text: String): TextView? =
        findText(view, text) ?: (fragment as? DialogFragment)?.dialog?.window?.decorView?.let { findText(it, text) }
            ?: findText(activity.window.decorView, text)
            ?: ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing)?.window?.decorView?.let { findText(it, text) }

    /** Waits until no view shows [text] (a removed list row stays while its animation runs). */
    fun gone(text: String) = waitFor("\"$text\" gone") { shownText(text) == null }

    fun typeInto(edit: TextView, text: String) {
        edit.requestFocus()
        edit.text = text
        idle()
    }

    fun click(view: View) {
        check(view.performClick()) { "$view took no click" }
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))

    fun <T : Any> waitFor(what: String, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 15_000
        while (true) {
            value()?.let { if (it != false) return it }
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            idle()
            Thread.sleep(10)
        }
    }

    /** The list row (a RecyclerView's child) that shows [text]. */
    fun row(text: String): View {
        var view: View = text(text)
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /** The first shown view of type [T] under [view]. */
    inline fun <reified T : View> first(view: View): T? = first(view, T::class.java)

    fun <T : View> first(view: View, type: Class<T>): T? = when {
        type.isInstance(view) && view.isShown -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { first(view.getChildAt(it), type) }
        else -> null
    }

    private fun shownTexts(view: View): List<String> = when {
        view is TextView && view.isShown && view.text.isNotEmpty() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun findText(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /** A call to the stand-in's REST API as anna (or the holder of [token]); a control path when [path] starts with /standin. */
    fun api(method: String, path: String, body: String? = null, token: String? = null): JsonElement {
        val client = OkHttpClient()
        val signIn = """{"grant_type":"password","username":"$ANNA_EMAIL","password":"$ANNA_PASSWORD"}"""
        val bearer = token ?: call(client, Request.Builder().url("$API_URL/v1/auth/token").post(signIn.toRequestBody(JSON)))
            .asJsonObject.get("access_token").asString
        val request = Request.Builder().url(API_URL + path).header("Authorization", "Bearer $bearer")
            .method(method, body?.toRequestBody(JSON))
        return call(client, request)
    }

    private fun call(client: OkHttpClient, request: Request.Builder) = client.newCall(request.build()).execute().use {
        check(it.isSuccessful) { "${it.request.method} ${it.request.url}: HTTP ${it.code}" }
        JsonParser.parseString(it.body!!.string())
    }

    companion object {
        const val API_URL = "https://api.app.example"
        const val ANNA_EMAIL = "anna@example.com"
        const val ANNA_PASSWORD = "password1"
        val JSON = "application/json".toMediaType()
    }
}

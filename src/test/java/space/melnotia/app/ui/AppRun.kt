package space.melnotia.app.ui

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import space.melnotia.app.R
import space.melnotia.app.ui.activities.MainActivity

/**
 * The app from MainActivity's start, driven as a user does: waits for screens, types into the
 * list inputs, clicks views and links, reads what the screen shows.
 */
class AppRun {

    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private val navHost: NavHostFragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.navigation_view) as NavHostFragment

    val screen: Int? get() = navHost.navController.currentDestination?.id

    /** The fragment of the current destination (a dialog destination's fragment too). */
    val fragment: Fragment get() = navHost.childFragmentManager.fragments.last()

    fun waitForScreen(id: Int) {
        waitFor { screen == id && fragment.view != null }
        assertEquals(name(id), screen?.let(::name))
    }

    fun <T : View> view(id: Int): T = fragment.requireView().findViewById(id)

    /** The row of the list at the position, once the list, scrolled to it as a user does, shows it. */
    fun row(position: Int, listId: Int = R.id.list): View {
        val list = view<RecyclerView>(listId)
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun type(position: Int, text: String) {
        row(position).findViewById<EditText>(R.id.edit_text).setText(text)
        idle()
    }

    /** The error that the input row shows, or null when it shows none. */
    fun errorOf(position: Int): String? {
        val error = row(position).findViewById<TextView>(R.id.error_view)
        return if (error.isShown) error.text.toString() else null
    }

    fun click(id: Int) {
        val view = view<View>(id)
        assertEquals("${name(id)} enabled", true, view.isEnabled)
        view.performClick()
        idle()
    }

    /** Clicks the first link of a text set with setTextWithLinks. */
    fun clickLink(text: TextView) {
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java).first().onClick(text)
        idle()
    }

    /** Whether a view of the activity's window shows the text (a snackbar's, a label's). */
    fun shows(text: String): Boolean = find(activity.window.decorView) { it is TextView && it.isShown && it.text.toString() == text }

    /** Clicks the text shown in any window (the screen, a popup menu, a dialog), or the row it sits in. */
    fun clickText(text: String) {
        var view: View? = windows().reversed().firstNotNullOfOrNull { first(it) { v -> v is TextView && v.isShown && v.text.toString() == text } }
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        idle()
    }

    private fun find(view: View, match: (View) -> Boolean): Boolean = first(view, match) != null

    private fun first(view: View, match: (View) -> Boolean): View? = if (match(view)) view else
        (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { first(group.getChildAt(it), match) } }

    /** The root views of the windows on screen, oldest first. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
    }

    fun name(id: Int): String = activity.resources.getResourceEntryName(id)

    companion object {

        /** Idles the main looper, letting its clock run on, until the condition holds (15 s at most). */
        fun waitFor(condition: () -> Boolean) {
            repeat(750) {
                idle()
                if (condition()) return
                Thread.sleep(20)
            }
        }

        fun idle() {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }

        /** GET of the server stand-in's REST API with the access token: the status and the body. */
        fun serverGet(path: String, accessToken: String?): Pair<Int, String> {
            val connection = java.net.URL("https://api.app.example/$path").openConnection() as java.net.HttpURLConnection
            connection.setRequestProperty("Authorization", "Bearer $accessToken")
            val status = connection.responseCode
            return status to ((if (status < 400) connection.inputStream else connection.errorStream)?.reader()?.readText() ?: "")
        }

        /** Runs a suspend call of the app's code on the main thread and returns its result. */
        fun <T> onMain(call: suspend () -> T): T {
            val result = MainScope().async { call() }
            waitFor { result.isCompleted }
            return result.getCompleted()
        }
    }
}

/*
 * Opens the warning sheet through the global action_to_warning over the spaces screen that
 * InRoom(null) leaves, and reads back its message text. One test passes a message and closes the
 * sheet with its button, expecting spacesFragment again. The other passes null and expects the
 * error_unknown string.
 */
package space.melnotia.app.ui.fragments.dialogs.warning

import android.widget.TextView
import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.InRoom
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor

/**
 * The warning sheet through the global action: it shows the message it is given (the generic error
 * when given none), and its button closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class WarningBottomSheetDialogFragmentTest {

    /** Signed in, on the spaces screen. */
    @get:Rule
    val room = InRoom(null)

    private val app get() = room.app

    @Test
    fun showsItsMessageAndClosesWithItsButton() {
        assertEquals("The link could not be opened", showWarning("The link could not be opened"))

        app.shownFragment().requireView().findViewById<TextView>(R.id.confirm_button).performClick()
        waitFor("the sheet closed") { app.navController.currentDestination?.id == R.id.spacesFragment }
    }

    @Test
    fun withoutMessageShowsTheGenericError() {
        assertEquals(app.activity.getString(R.string.error_unknown), showWarning(null))
    }

    private fun showWarning(message: String?): String {
        // bundleOf keeps the key even when the value is null, so the sheet receives an explicit
        // null message rather than no argument.
        app.navController.navigate(R.id.action_to_warning, bundleOf("message" to message))
        waitFor("the warning") { app.shownFragment() is WarningBottomSheetDialogFragment }
        // Read only after waitFor sees the sheet, since requireView throws while a fragment has no
        // view.
        return app.shownFragment().requireView().findViewById<TextView>(R.id.message_text).text.toString()
    }
}

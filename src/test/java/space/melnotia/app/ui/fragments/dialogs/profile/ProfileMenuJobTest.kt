/*
 * Exercises two account-ending paths from the profile menu and judges each by the server's answer,
 * not only by the UI. Each test signs in through userModel on the main thread and keeps the access
 * token. It then opens the menu with openProfileMenu and picks a row by position. Row 0 leads to a
 * confirmation AlertDialog, and row 1 leads to the password dialog that deleteAccount fills in.
 * Success means userStatus gives 401 for the old token, the cached user is cleared and the sign-in
 * screen shows. tearDown signs out after each test.
 */
package space.melnotia.app.ui.fragments.dialogs.profile

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.database.AuthKeyValueStorage
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.onMain
import space.melnotia.app.ui.activities.SignedInApp.Companion.userModel
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import space.melnotia.app.ui.views.TextInputView

/** The profile menu of the spaces screen: log out, and delete the account with its password. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ProfileMenuJobTest {

    @After
    fun tearDown() {
        SignedInApp.signOut()
    }

    @Test
    fun logOutEndsTheSessionOnTheServerAndShowsSignIn() {
        onMain { userModel.signIn("boris@example.com", "password2") }
        // The token is read before the menu opens so it can be replayed afterwards; a 401 then
        // shows the server no longer accepts it, not merely that the app forgot it.
        val accessToken = AuthKeyValueStorage.getTokenData().accessToken
        val app = openProfileMenu()
        app.row(0).performClick()
        // The confirmation can appear some clock ticks after the row click, so waitFor polls
        // latestDialog until a showing AlertDialog exists, then presses its positive button.
        waitFor("the confirmation", clock = app.clock) { latestDialog() }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        app.waitForScreen(R.id.signInFragment)
        assertEquals(401, userStatus(accessToken))
        assertNull(userModel.getCachedUser())
        assertNull(AuthKeyValueStorage.getTokenData().accessToken)
    }

    @Test
    fun deleteAccountRefusesAWrongPasswordAndDeletesWithTheRightOne() {
        // A unique email per run keeps signUp from colliding with accounts made by earlier runs.
        val email = "vera${System.nanoTime()}@example.com"
        onMain { userModel.signUp("+14155552671", email, "password4", false) }
        onMain { userModel.signIn(email, "password4") }
        onMain { userModel.updateUser(userName = "Vera") }
        val accessToken = AuthKeyValueStorage.getTokenData().accessToken
        val app = openProfileMenu()

        // A wrong password must leave the account usable: the error text shows and the same token
        // still gets 200.
        deleteAccount(app, "password5")
        app.text("Wrong password")
        assertEquals(200, userStatus(accessToken))

        // The second attempt starts again from the menu, so it is reopened from its button before
        // deleteAccount picks row 1.
        app.click(R.id.profile_menu_button)
        app.waitForScreen(R.id.profileMenu)
        deleteAccount(app, "password4")
        app.waitForScreen(R.id.signInFragment)
        assertEquals(401, userStatus(accessToken))
        assertNull(userModel.getCachedUser())
    }

    /** The app started with the user signed in, its clock running (the menu's sheet and snackbars). */
    private fun openProfileMenu(): SignedInApp {
        val app = SignedInApp(null, clock = 20)
        app.waitForScreen(R.id.spacesFragment)
        app.click(R.id.profile_menu_button)
        app.waitForScreen(R.id.profileMenu)
        return app
    }

    private fun deleteAccount(app: SignedInApp, password: String) {
        app.row(1).performClick()
        // Only a showing AlertDialog that holds a password_edit qualifies, so an earlier dialog
        // still reported as the latest is not mistaken for the password dialog.
        val dialog = waitFor("the password dialog", clock = app.clock) { latestDialog()?.takeIf { it.findViewById<View>(R.id.password_edit) != null } }
        dialog.findViewById<TextInputView>(R.id.password_edit)!!.edit.setText(password)
        dialog.findViewById<View>(R.id.positive_button)!!.performClick()
        // Idling the clock lets the delete request and its outcome, either the error text or
        // navigation, settle before the caller checks.
        SignedInApp.idle(app.clock)
    }

    /** The confirmation dialog on screen (the menu itself is a bottom sheet, not an AlertDialog). */
    private fun latestDialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    /** What the server answers to GET /v1/users/me with the token. */
    private fun userStatus(accessToken: String?): Int = SignedInApp.request("GET", "/v1/users/me", token = accessToken).first
}

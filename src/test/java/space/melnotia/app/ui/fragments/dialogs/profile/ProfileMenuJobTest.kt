package space.melnotia.app.ui.fragments.dialogs.profile

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.database.AuthKeyValueStorage
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.ui.AppRun
import space.melnotia.app.ui.views.TextInputView

/** The profile menu of the spaces screen: log out, and delete the account with its password. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ProfileMenuJobTest {

    private val userModel: UserModel get() = GlobalContext.get().get()

    @After
    fun tearDown() {
        userModel.signOutOfTempUser()
    }

    @Test
    fun logOutEndsTheSessionOnTheServerAndShowsSignIn() {
        assertEquals(ExecutionResult.Success::class, AppRun.onMain { userModel.signIn("boris@example.com", "password2") }::class)
        val accessToken = AuthKeyValueStorage.getTokenData().accessToken
        val app = openProfileMenu()
        app.row(0).performClick()
        AppRun.waitFor { latestDialog() != null }
        latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        app.waitForScreen(R.id.signInFragment)
        assertEquals(401, userStatus(accessToken))
        assertNull(userModel.getCachedUser())
        assertNull(AuthKeyValueStorage.getTokenData().accessToken)
    }

    @Test
    fun deleteAccountRefusesAWrongPasswordAndDeletesWithTheRightOne() {
        val email = "vera${System.nanoTime()}@example.com"
        AppRun.onMain { userModel.signUp("+14155552671", email, "password4", false) }
        AppRun.onMain { userModel.signIn(email, "password4") }
        AppRun.onMain { userModel.updateUser(userName = "Vera") }
        val accessToken = AuthKeyValueStorage.getTokenData().accessToken
        val app = openProfileMenu()

        deleteAccount(app, "password5")
        AppRun.waitFor { app.shows("Wrong password") }
        assertTrue(app.shows("Wrong password"))
        assertEquals(200, userStatus(accessToken))

        app.click(R.id.profile_menu_button)
        app.waitForScreen(R.id.profileMenu)
        deleteAccount(app, "password4")
        app.waitForScreen(R.id.signInFragment)
        assertEquals(401, userStatus(accessToken))
        assertNull(userModel.getCachedUser())
    }

    private fun openProfileMenu(): AppRun {
        val app = AppRun()
        app.waitForScreen(R.id.spacesFragment)
        app.click(R.id.profile_menu_button)
        app.waitForScreen(R.id.profileMenu)
        return app
    }

    private fun deleteAccount(app: AppRun, password: String) {
        app.row(1).performClick()
        AppRun.waitFor { latestDialog()?.findViewById<View>(R.id.password_edit) != null }
        val dialog = latestDialog()!!
        dialog.findViewById<TextInputView>(R.id.password_edit)!!.edit.setText(password)
        dialog.findViewById<View>(R.id.positive_button)!!.performClick()
        AppRun.idle()
    }

    /** The confirmation dialog on screen (the menu itself is a bottom sheet, not an AlertDialog). */
    private fun latestDialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    /** What the server answers to GET /v1/users/me with the token. */
    private fun userStatus(accessToken: String?): Int = AppRun.serverGet("v1/users/me", accessToken).first
}

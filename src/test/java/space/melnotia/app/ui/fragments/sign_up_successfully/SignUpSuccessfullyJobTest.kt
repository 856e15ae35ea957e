/*
 * Prepares a freshly signed-up user through the user model, in the steps the sign-up screens take,
 * then starts the app and expects it to open on the sign-up success screen. Pressing continue must
 * navigate to user info input, carrying the saved default room's alias as the roomAlias argument.
 */
package space.melnotia.app.ui.fragments.sign_up_successfully

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.entities.sign_up.TargetUse
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.onMain
import space.melnotia.app.ui.activities.SignedInApp.Companion.userModel

/** After sign-up the spaces screen shows the sign-up's room; its continue goes to entering the room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class SignUpSuccessfullyJobTest {

    @After
    fun tearDown() {
        SignedInApp.signOut()
    }

    @Test
    fun continueOpensTheUserInfoInputOfTheDefaultRoom() {
        // What the sign-up screens do before they show the spaces
        val email = "new${System.nanoTime()}@example.com"
        // The order matters here. The account must exist before sign-in, and the rooms must be
        // created for a signed-in user before the default room can be fetched and saved.
        onMain { userModel.signUp("+14155552671", email, "password3", false) }
        onMain { userModel.signIn(email, "password3") }
        onMain { userModel.createRoomsForSignedUpUser() }
        val room = onMain { GlobalContext.get().get<SpacesModel>().getDefaultLessonRoom() }.room!!
        userModel.saveDefaultRoom(room)
        onMain { userModel.updateUser(userName = "Vera", targetUse = TargetUse.PARTICIPANT) }

        val app = SignedInApp(null, clock = 20)
        app.waitForScreen(R.id.signUpSuccessfullyFragment)
        app.click(R.id.continue_button)

        app.waitForScreen(R.id.userInfoInputFragment)
        // The destination's arguments must carry the alias of the room saved above.
        assertEquals(room.alias, app.navController.currentBackStackEntry?.arguments?.getString("roomAlias"))
    }
}

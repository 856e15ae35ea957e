package space.melnotia.app.ui.fragments.sign_up_successfully

import androidx.navigation.fragment.NavHostFragment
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
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.ui.AppRun

/** After sign-up the spaces screen shows the sign-up's room; its continue goes to entering the room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class SignUpSuccessfullyJobTest {

    private val userModel: UserModel get() = GlobalContext.get().get()

    @After
    fun tearDown() {
        userModel.signOutOfTempUser()
    }

    @Test
    fun continueOpensTheUserInfoInputOfTheDefaultRoom() {
        // What the sign-up screens do before they show the spaces
        val email = "new${System.nanoTime()}@example.com"
        AppRun.onMain { userModel.signUp("+14155552671", email, "password3", false) }
        AppRun.onMain { userModel.signIn(email, "password3") }
        AppRun.onMain { userModel.createRoomsForSignedUpUser() }
        val defaultRoom = AppRun.onMain { GlobalContext.get().get<SpacesModel>().getDefaultLessonRoom() }
        val room = (defaultRoom as ExecutionResult.Success).data!!.room!!
        userModel.saveDefaultRoom(room)
        AppRun.onMain { userModel.updateUser(userName = "Vera", targetUse = TargetUse.PARTICIPANT) }

        val app = AppRun()
        app.waitForScreen(R.id.signUpSuccessfullyFragment)
        app.click(R.id.continue_button)

        app.waitForScreen(R.id.userInfoInputFragment)
        val navHost = app.activity.supportFragmentManager.findFragmentById(R.id.navigation_view) as NavHostFragment
        assertEquals(room.alias, navHost.navController.currentBackStackEntry?.arguments?.getString("roomAlias"))
    }
}

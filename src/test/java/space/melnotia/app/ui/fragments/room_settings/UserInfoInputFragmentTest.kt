package space.melnotia.app.ui.fragments.room_settings

import android.view.ViewGroup
import androidx.core.view.children
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.ui.RoomJoiningRun
import space.melnotia.app.ui.data.entities.create_room.InputFieldData
import space.melnotia.app.ui.views.TextInputView

/**
 * Boris (a room user, who fills the join form) enters room-daily, whose join form asks for a
 * required email (set by its owner Anna): an emptied email is refused, a filled one goes on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class UserInfoInputFragmentTest {

    private lateinit var run: RoomJoiningRun
    private val spacesModel: SpacesModel get() = GlobalContext.get().get()

    @Before
    fun setUp() {
        run = RoomJoiningRun().signIn()
        val email = mapOf(RoomInputFormSettingsOption.EMAIL to InputFieldData(isSelected = true, isRequired = true))
        run.onMain { spacesModel.updateRoomJoinSettings("space-main", "room-daily", email) }
        run.signIn("boris@example.com", "password2")
    }

    @After
    fun tearDown() {
        run.userModel.saveCachedRoomUser(null)
        run.signIn()
        run.onMain { spacesModel.updateRoomJoinSettings("space-main", "room-daily", emptyMap()) }
        run.finish()
    }

    @Test
    fun refusesAnEmptyRequiredFieldAndGoesOnToMediaSettings() {
        run.start().openRoomDaily()
        run.waitFor("user info input") { run.screen == R.id.userInfoInputFragment && run.findText("Boris") != null }
        val emailView = run.fragment().requireView().findViewById<ViewGroup>(R.id.container_view).children.single() as TextInputView
        assertEquals("boris@example.com", emailView.edit.text.toString())

        emailView.setText("")
        run.click(run.app.getString(R.string.button_continue))
        run.assertScreen(R.id.userInfoInputFragment)
        run.waitFor("empty field error") { run.findText(run.app.getString(R.string.error_empty_input_field)) != null }

        emailView.setText("boris.daily@example.com")
        run.click(run.app.getString(R.string.button_continue))
        run.waitFor("media settings") { run.screen == R.id.mediaSettingsFragment }
        assertEquals("boris.daily@example.com", run.userModel.getCachedRoomUser()?.email)
    }
}

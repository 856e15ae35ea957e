/*
 * Uses Anna's account to make room-daily's join form require an email, runs the join as Boris, and
 * restores the form afterwards. In setUp, phone devices are given before any app starts, and Anna
 * is signed in before the join settings are changed. tearDown clears the cached room user so later
 * tests do not reuse Boris's entry. Because the test leaves Boris signed in, it signs Anna in
 * again and resets the form with an empty map before signing out.
 */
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.onMain
import space.melnotia.app.ui.activities.SignedInApp.Companion.userModel
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import space.melnotia.app.ui.data.entities.create_room.InputFieldData
import space.melnotia.app.ui.views.TextInputView

/**
 * Boris (a room user, who fills the join form) enters room-daily, whose join form asks for a
 * required email (set by its owner Anna): an emptied email is refused, a filled one goes on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class UserInfoInputFragmentTest {

    /**
     * Looked up in Koin on every access, so the current container's model is used.
     */
    private val spacesModel: SpacesModel get() = GlobalContext.get().get()

    @Before
    fun setUp() {
        SignedInApp.givePhoneDevices(RuntimeEnvironment.getApplication())
        onMain { userModel.signIn("anna@example.com", "password1") }
        // Only EMAIL is set, selected and required; the form therefore has exactly one field.
        val email = mapOf(RoomInputFormSettingsOption.EMAIL to InputFieldData(isSelected = true, isRequired = true))
        onMain { spacesModel.updateRoomJoinSettings("space-main", "room-daily", email) }
    }

    @After
    fun tearDown() {
        // Runs before Anna's sign-in, which clears Boris's entered email from the cache.
        userModel.saveCachedRoomUser(null)
        onMain { userModel.signIn("anna@example.com", "password1") }
        onMain { spacesModel.updateRoomJoinSettings("space-main", "room-daily", emptyMap()) }
        SignedInApp.signOut()
    }

    @Test
    fun refusesAnEmptyRequiredFieldAndGoesOnToMediaSettings() {
        val app = SignedInApp("boris@example.com", "password2")
        app.openMainSpace()
        app.clickText("Daily")
        waitFor("user info input") { app.screen == R.id.userInfoInputFragment && app.shownText("Boris") != null }
        // single() throws unless the form shows exactly one field, which ties this check to the
        // one-field form set up above.
        val emailView = app.view<ViewGroup>(R.id.container_view).children.single() as TextInputView
        // The field is prefilled from Boris's account email.
        assertEquals("boris@example.com", emailView.edit.text.toString())

        emailView.setText("")
        app.clickText(app.activity.getString(R.string.button_continue))
        // The screen stays put: an empty required field blocks continuing.
        assertEquals(R.id.userInfoInputFragment, app.screen)
        app.text(app.activity.getString(R.string.error_empty_input_field))

        emailView.setText("boris.daily@example.com")
        app.clickText(app.activity.getString(R.string.button_continue))
        app.waitForScreen(R.id.mediaSettingsFragment)
        // The cache holds the email typed into the form, not the account's email.
        assertEquals("boris.daily@example.com", userModel.getCachedRoomUser()?.email)
    }
}

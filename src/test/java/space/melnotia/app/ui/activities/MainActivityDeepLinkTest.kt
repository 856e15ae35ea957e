package space.melnotia.app.ui.activities

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.databinding.SpaceFragmentBinding
import space.melnotia.app.databinding.SpacesFragmentBinding
import space.melnotia.app.ui.fragments.SpaceScreens
import space.melnotia.app.ui.fragments.room_settings.UserInfoInputFragmentArgs
import space.melnotia.app.ui.fragments.space.SpaceFragmentArgs

/** Links opened while the app runs: MainActivity hands them to its presenter's parser and the events components. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MainActivityDeepLinkTest {

    private val app = SpaceScreens()

    @After
    fun tearDown() = app.stop()

    @Test
    fun spaceLinkOpensTheSpace() {
        app.start()
        app.openLink("https://rooms.example/space/space-main")

        app.waitForScreen(R.id.spaceFragment)
        assertEquals("space-main", SpaceFragmentArgs.fromBundle(app.fragment.requireArguments()).space.id)
        assertEquals("Main space", app.waitFor("space name") {
            SpaceFragmentBinding.bind(app.view).spaceNameText.text.toString().ifEmpty { null }
        })
    }

    @Test
    fun roomLinkGoesToJoiningThatRoom() {
        app.start()
        app.openLink("https://rooms.example/room/daily")

        app.waitForScreen(R.id.userInfoInputFragment)
        assertEquals("daily", UserInfoInputFragmentArgs.fromBundle(app.fragment.requireArguments()).roomAlias)
    }

    @Test
    fun linkOfAnotherShapeIsIgnored() {
        app.start()
        app.openLink("https://rooms.example/spaces")
        repeat(20) { app.idle() }

        assertEquals(R.id.spacesFragment, app.destination)
    }

    @Test
    fun inviteLinkAcceptedMakesTheUserAMemberAndOpensTheSpace() {
        val email = "vera${System.nanoTime()}@example.com"
        app.api("POST", "/v1/users", """{"username":"Vera","email":"$email","password":"password5"}""")
        app.start(email, "password5", shownSpace = null)
        app.waitFor("no spaces yet") { SpacesFragmentBinding.bind(app.view).emptyView.isShown }

        app.openLink("https://rooms.example/invite/space-main/invite-main")
        app.text(app.activity.getString(R.string.description_join_by_invitation))
        app.click(app.text(app.activity.getString(R.string.button_accept)))

        app.waitForScreen(R.id.spaceFragment)
        assertEquals("space-main", SpaceFragmentArgs.fromBundle(app.fragment.requireArguments()).space.id)
        val token = app.api("POST", "/v1/auth/token", """{"grant_type":"password","username":"$email","password":"password5"}""", token = "none")
            .asJsonObject["access_token"].asString
        assertEquals(listOf("space-main"), app.api("GET", "/v1/spaces", token = token).asJsonObject["items"].asJsonArray.map { it.asJsonObject["id"].asString })
    }
}

/*
 * Opens links in the already running MainActivity and checks where navigation lands. A space link
 * shows that space and loads its name, and a room link goes to the user info input screen with the
 * room alias. A link of another shape leaves the spaces list on screen, and an accepted invite
 * makes a new user a member of the space. Each wait round moves the looper clock by 10 ms so that
 * animations progress.
 */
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
import space.melnotia.app.ui.activities.SignedInApp.Companion.api
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import space.melnotia.app.ui.fragments.room_settings.UserInfoInputFragmentArgs
import space.melnotia.app.ui.fragments.space.SpaceFragmentArgs

/** Links opened while the app runs: MainActivity hands them to its presenter's parser and the events components. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MainActivityDeepLinkTest {

    private lateinit var app: SignedInApp

    /**
     * Sign-out is needed because the storages outlive the test's App; without it, the next test
     * would start already signed in.
     */
    @After
    fun tearDown() = SignedInApp.signOut()

    @Test
    fun spaceLinkOpensTheSpace() {
        start()
        // The link is delivered as an ACTION_VIEW intent to the running activity, not by a fresh
        // launch.
        app.openLink("https://rooms.example/space/space-main")

        app.waitForScreen(R.id.spaceFragment)
        assertEquals("space-main", SpaceFragmentArgs.fromBundle(app.shownFragment().requireArguments()).space.id)
        // ifEmpty turns a not yet loaded name into null, which keeps waitFor polling.
        assertEquals("Main space", waitFor("space name", clock = app.clock) {
            SpaceFragmentBinding.bind(app.view).spaceNameText.text.toString().ifEmpty { null }
        })
    }

    @Test
    fun roomLinkGoesToJoiningThatRoom() {
        start()
        app.openLink("https://rooms.example/room/daily")

        app.waitForScreen(R.id.userInfoInputFragment)
        assertEquals("daily", UserInfoInputFragmentArgs.fromBundle(app.shownFragment().requireArguments()).roomAlias)
    }

    @Test
    fun linkOfAnotherShapeIsIgnored() {
        start()
        app.openLink("https://rooms.example/spaces")
        // There is no screen to wait for here, so 20 rounds of 10 ms give any navigation time to
        // happen before the screen is checked.
        repeat(20) { SignedInApp.idle(app.clock) }

        assertEquals(R.id.spacesFragment, app.screen)
    }

    @Test
    fun inviteLinkAcceptedMakesTheUserAMemberAndOpensTheSpace() {
        // The nanoTime suffix keeps the new user's email unique on a server shared by earlier
        // runs.
        val email = "vera${System.nanoTime()}@example.com"
        api("POST", "/v1/users", """{"username":"Vera","email":"$email","password":"password5"}""")
        app = SignedInApp(email, "password5", clock = 10)
        // An empty list shows that any membership checked later comes from the invite.
        waitFor("no spaces yet", clock = app.clock) { SpacesFragmentBinding.bind(app.view).emptyView.isShown }

        app.openLink("https://rooms.example/invite/space-main/invite-main")
        // This waits for the invitation's description before accepting, so the click lands on that
        // dialog.
        app.text(app.activity.getString(R.string.description_join_by_invitation))
        app.click(app.text(app.activity.getString(R.string.button_accept)))

        app.waitForScreen(R.id.spaceFragment)
        assertEquals("space-main", SpaceFragmentArgs.fromBundle(app.shownFragment().requireArguments()).space.id)
        // Passing "none" as the token skips the default user's sign-in, so the new user's
        // credentials produce their own token.
        val token = api("POST", "/v1/auth/token", """{"grant_type":"password","username":"$email","password":"password5"}""", token = "none")
            .asJsonObject["access_token"].asString
        assertEquals(listOf("space-main"), api("GET", "/v1/spaces", token = token).asJsonObject["items"].asJsonArray.map { it.asJsonObject["id"].asString })
    }

    /** Anna's app on the spaces list showing her space, its clock running (the screens' animations). */
    private fun start() {
        app = SignedInApp(clock = 10)
        app.text("Main space")
    }
}

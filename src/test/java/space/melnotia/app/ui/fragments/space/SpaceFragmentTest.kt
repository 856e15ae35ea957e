/*
 * Exercises the space screen of space-main: room search, copying a room's invite link, the plan's
 * call limits and the profile link. The limits test changes plan-basic through the /standin
 * endpoints and adds a remote peer. Its finally block removes the peer and writes the plan's
 * restrictions back, so later tests see the plan as it was. The profile test first has no activity
 * that handles a browsable https intent, then registers one with the shadow package manager.
 */
package space.melnotia.app.ui.fragments.space

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.databinding.RoomItemBinding
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.api
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import standin.StandInServer

/** The space screen of space-main: its rooms, search, invite links, the profile link, and the plan's limits on entering a room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class SpaceFragmentTest {

    private lateinit var app: SignedInApp

    @Before
    fun setUp() {
        app = SignedInApp(clock = 10)
    }

    @After
    fun tearDown() = SignedInApp.signOut()

    @Test
    fun searchFiltersTheRoomsAndSaysWhenNoneMatch() {
        val screen = app.openMainSpace()
        app.text("Daily")

        app.click(screen.roomSearchView.searchButton)
        // Typing "lect" leaves only Lecture. Typing "gym" next replaces the query and matches
        // nothing, which shows the no-results label.
        app.type(screen.roomSearchView.searchEdit.edit, "lect")
        app.text("Lecture")
        app.gone("Daily")

        app.type(screen.roomSearchView.searchEdit.edit, "gym")
        app.text(app.activity.getString(R.string.label_no_results))
        app.gone("Lecture")
    }

    @Test
    fun copyLinkPutsTheRoomsInviteLinkOnTheClipboard() {
        app.openMainSpace()
        val row = RoomItemBinding.bind(app.row("Daily"))

        app.click(row.copyLinkText)

        val clipboard = app.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://rooms.example/room/daily", clipboard.primaryClip!!.getItemAt(0).text)
        // After copying, the link's text changes to the copied message and the link is disabled.
        assertEquals(app.activity.getString(R.string.room_link_copied), row.copyLinkText.text.toString())
        assertFalse(row.copyLinkText.isEnabled)
    }

    @Test
    fun roomsPastThePlansLimitsAreRefused() {
        // LIMITS.format(1, 1) allows one concurrent call and one participant per practice room.
        // The response is kept so its restrictions can be written back in finally.
        val before = api("PUT", "/standin/plans/plan-basic", LIMITS.format(1, 1))
        val peerId = StandInServer.addRemotePeer("channel-room-daily", "Boris")
        try {
            app.openMainSpace()
            waitFor("daily's member count", clock = app.clock) {
                // toIntOrNull gives null while the count text is not a number. The comparison then
                // stays false, and polling goes on until Boris is counted.
                RoomItemBinding.bind(app.row("Daily")).membersCountText.text.toString().toIntOrNull()?.let { it > 0 } == true
            }

            // One call runs (daily's), the plan's only one: an empty room would start a second.
            app.click(app.row("Lecture"))
            app.text(app.activity.getString(R.string.error_max_concurrent_calls_restriction))

            // Daily's call has the one participant a practice room may have.
            app.click(app.row("Daily"))
            app.text(app.activity.getString(R.string.error_max_participants_in_room_restriction))
            assertEquals(R.id.spaceFragment, app.screen)
        } finally {
            StandInServer.removeRemotePeer(peerId)
            val restrictions = before.asJsonObject.getAsJsonObject("restrictions")
            api("PUT", "/standin/plans/plan-basic", """{"restrictions":$restrictions}""")
        }
    }

    @Test
    fun profileOpensInTheBrowserWithAFreshTokenOrSaysThereIsNone() {
        val screen = app.openMainSpace()
        app.click(screen.profileButton)
        app.text(app.activity.getString(R.string.error_browser_not_installed))

        // Registers a resolver for a browsable https VIEW intent, so the second click finds a
        // browser.
        val browsable = Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.fromParts("https", "", null))
        shadowOf(app.activity.packageManager).addResolveInfoForIntent(browsable,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        app.click(screen.profileButton)

        val link = waitFor("the browser's intent", clock = app.clock) {
            // Drains the started-activity queue until it returns null, keeping the data Uri of the
            // first intent that has one.
            generateSequence { shadowOf(app.activity).nextStartedActivity }.firstNotNullOfOrNull { it.data }
        }
        assertEquals("https://web.example/mobile-profile", link.buildUpon().clearQuery().build().toString())
        assertEquals("space-main", link.getQueryParameter("spaceId"))
        // The accessToken query parameter must be accepted by the API and must belong to anna.
        val me = api("GET", "/v1/users/me", token = link.getQueryParameter("accessToken"))
        assertEquals("anna@example.com", me.asJsonObject.get("email").asString)
    }

    private companion object {
        /**
         * format fills the two %d placeholders in order: maxConcurrentCalls first, then
         * maxParticipantsInPracticeRoom.
         */
        const val LIMITS = """{"restrictions":{"maxConcurrentCalls":{"enabled":true,"value":%d},
            "maxParticipantsInPracticeRoom":{"enabled":true,"value":%d}}}"""
    }
}

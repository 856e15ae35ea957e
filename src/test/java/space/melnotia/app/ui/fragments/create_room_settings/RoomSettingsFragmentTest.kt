/*
 * Tests a room's settings, reached from the room's info button on the space screen. setUp creates
 * a uniquely named lesson room through the REST API, each test opens its settings in the app, and
 * the results are read back from the server's room list. Each settings tab opens as a bottom sheet
 * destination and must be closed back to the settings screen before the next row is looked up. The
 * plan test restores the plan's features in finally, because plan state is shared with later
 * tests.
 */
package space.melnotia.app.ui.fragments.create_room_settings

import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.databinding.RoomItemBinding
import space.melnotia.app.databinding.RoomSettingFragmentBinding
import space.melnotia.app.databinding.RoomSettingsFragmentBinding
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.api
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor

/** A room's settings opened from its info button on the space screen, saved to and deleted from the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class RoomSettingsFragmentTest {

    private lateinit var app: SignedInApp
    /**
     * The nanoTime suffix keeps the name unique, since rows are found and checked as gone by their
     * text.
     */
    private val name = "Workshop ${System.nanoTime()}"
    private lateinit var roomId: String

    @Before
    fun setUp() {
        app = SignedInApp(clock = 10)
        // The room is created before the space is opened, so the space's room list already
        // contains it.
        roomId = api("POST", "/v1/spaces/space-main/rooms", """{"name":"$name","type":"lesson"}""")
            .asJsonObject.get("id").asString
    }

    @After
    fun tearDown() = SignedInApp.signOut()

    @Test
    fun changedSettingsAreSaved() {
        val screen = openSettings()

        openTab(R.string.label_general_settings)
        app.click(app.row(app.activity.getString(R.string.label_waiting_room)))
        app.click(app.row(app.activity.getString(R.string.label_auto_room_recording)))
        closeTab()
        openTab(R.string.label_chat_settings)
        app.click(app.row(app.activity.getString(R.string.label_disable_chat)))
        closeTab()
        app.click(screen.createButton)

        app.waitForScreen(R.id.spaceFragment)
        // Saving reaches the server after navigation, so this polls until waitingRoomAudience
        // differs from "nobody". room()!! fails at once if the room is missing.
        val room = waitFor("the room saved", clock = app.clock) { room()!!.takeIf { it.get("waitingRoomAudience").asString != "nobody" } }
        assertEquals("all", room.get("waitingRoomAudience").asString)
        assertEquals(true, room.get("isAutoRecordingAllowed").asBoolean)
        assertEquals(false, room.get("isChatAllowed").asBoolean)
    }

    @Test
    fun aPlanWithoutChatAndRecordingHidesTheirSettings() {
        // The answer holds the plan's current features, which finally writes back whether or not
        // the checks pass.
        val before = api("PUT", "/standin/plans/plan-basic", """{"features":{"chat":false,"cloudRecording":false}}""")
        try {
            openSettings()
            // gone waits until no window shows the label, rather than checking once.
            app.gone(app.activity.getString(R.string.label_chat_settings))
            openTab(R.string.label_general_settings)
            app.text(app.activity.getString(R.string.label_waiting_room))
            app.gone(app.activity.getString(R.string.label_auto_room_recording))
        } finally {
            api("PUT", "/standin/plans/plan-basic", """{"features":${before.asJsonObject.get("features")}}""")
        }
    }

    @Test
    fun deletedRoomLeavesTheSpace() {
        app.click(openSettings().removeButton)
        // Accept confirms the deletion in the dialog shown after the remove button.
        app.click(app.text(app.activity.getString(R.string.button_accept)))

        app.waitForScreen(R.id.spaceFragment)
        waitFor("the room deleted", clock = app.clock) { room() == null }
        app.gone(name)
    }

    private fun openSettings(): RoomSettingsFragmentBinding {
        app.openMainSpace()
        app.click(RoomItemBinding.bind(app.row(name)).roomInfoButton)
        app.waitForScreen(R.id.roomSettingsFragment)
        // Waiting for a tab label means the settings list has been filled in before the screen is
        // bound.
        app.text(app.activity.getString(R.string.label_general_settings))
        return RoomSettingsFragmentBinding.bind(app.view)
    }

    private fun openTab(label: Int) {
        // Tabs are rows of the settings list. waitForScreen sees the sheet because shownFragment
        // includes dialog destinations.
        app.click(app.row(app.activity.getString(label)))
        app.waitForScreen(R.id.roomSettingBottomSheetDialogFragment)
    }

    private fun closeTab() {
        // Waiting for the settings screen again makes the next row() search the settings list, not
        // the closing sheet.
        app.click(RoomSettingFragmentBinding.bind(app.view).toolbar.closeIcon)
        app.waitForScreen(R.id.roomSettingsFragment)
    }

    /**
     * The result is null once the id is no longer among the space's rooms, which is what the
     * deletion test waits for.
     */
    private fun room(): JsonObject? = api("GET", "/v1/spaces/space-main/rooms").asJsonObject.getAsJsonArray("items")
        .map { it.asJsonObject }.firstOrNull { it.get("id").asString == roomId }
}

package space.melnotia.app.ui.fragments.room

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.mvp.models.ld_config.LaunchDarklyConfigModel
import space.melnotia.app.ui.activities.InRoom
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor

/**
 * Pausing and resuming the room's recording, offered only under the `cloudRecordPause` flag; in a
 * JVM of its own, as the first room of its run (a room entered before in the JVM left the menu
 * without the pause item).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MeetingRoomRecordingPauseTest {

    /**
     * The room entered under the flag: the LaunchDarkly client starts on its own thread at the first
     * space the app is told of (the space screen's, skipped here), while the room reads the flag at once.
     */
    @get:Rule
    val room = InRoom {
        // The flag is set before the client starts, so the client reads it as on; tearDown clears
        // it so later tests in this JVM start without it.
        System.setProperty(PAUSE_FLAG, "true")
        val flags = GlobalContext.get().get<LaunchDarklyConfigModel>()
        // This is the first space the app is told of, so it starts the client; the client's thread
        // sets the flag later, hence the wait below.
        flags.updateSpace(null)
        // The room reads the flag once on entry; entering before the flag is set leaves the pause
        // item out of the menu.
        waitFor<Boolean>("the client's flag") { flags.isCloudRecordPauseAvailable }
    }

    private val app get() = room.app

    @After
    fun tearDown() {
        System.clearProperty(PAUSE_FLAG)
    }

    @Test
    fun recordingPausesAndResumesUnderTheFlag() {
        // Both indicators are looked up before starting, so each wait below can check that only
        // one of them shows.
        val recording = app.activity.findViewById<View>(R.id.room_record_on_image)
        val paused = app.activity.findViewById<View>(R.id.room_record_pause_image)
        app.chooseFromRoomMenu(app.activity.getString(R.string.title_start_recording))
        waitFor("the recording indicator") { recording.isShown }

        app.chooseFromRoomMenu(app.activity.getString(R.string.title_pause_recording))
        waitFor("the pause indicator") { paused.isShown && !recording.isShown }
        // The pause must reach the record itself, not only the indicator.
        assertEquals("paused", recordState())
        app.chooseFromRoomMenu(app.activity.getString(R.string.title_resume_recording))
        waitFor("the recording indicator again") { recording.isShown && !paused.isShown }

        app.chooseFromRoomMenu(app.activity.getString(R.string.title_stop_recording))
        // Only the record's state is checked for the stop.
        waitFor("the recording stopped on the stand-in") { recordState() == "stopped" }
    }

    private companion object {
        /** The LaunchDarkly stand-in's setting for the `cloudRecordPause` flag. */
        const val PAUSE_FLAG = "launchdarkly.flag.cloudRecordPause"
    }
}

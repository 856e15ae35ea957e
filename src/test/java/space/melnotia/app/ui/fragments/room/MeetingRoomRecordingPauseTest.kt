package space.melnotia.app.ui.fragments.room

import android.view.View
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
import space.melnotia.app.mvp.models.ld_config.LaunchDarklyConfigModel
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.chooseFromRoomMenu
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor

/**
 * Pausing and resuming the room's recording, offered only under the `cloudRecordPause` flag; in a
 * JVM of its own, as the first room of its run (a room entered before in the JVM left the menu
 * without the pause item).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MeetingRoomRecordingPauseTest {

    private lateinit var app: SignedInApp

    @Before
    fun setUp() {
        app = SignedInApp()
    }

    @After
    fun tearDown() {
        System.clearProperty(PAUSE_FLAG)
        SignedInApp.signOut()
    }

    @Test
    fun recordingPausesAndResumesUnderTheFlag() {
        System.setProperty(PAUSE_FLAG, "true")
        // The LaunchDarkly client starts on its own thread at the first space the app is told of
        // (the space screen's, skipped here), while the room reads the flag at once
        val flags = GlobalContext.get().get<LaunchDarklyConfigModel>()
        flags.updateSpace(null)
        waitFor("the client's flag") { flags.isCloudRecordPauseAvailable }
        app.enterRoom()
        val recording = app.activity.findViewById<View>(R.id.room_record_on_image)
        val paused = app.activity.findViewById<View>(R.id.room_record_pause_image)
        chooseFromRoomMenu(app, app.activity.getString(R.string.title_start_recording))
        waitFor("the recording indicator") { recording.isShown }

        chooseFromRoomMenu(app, app.activity.getString(R.string.title_pause_recording))
        waitFor("the pause indicator") { paused.isShown && !recording.isShown }
        assertEquals("paused", recordState())
        chooseFromRoomMenu(app, app.activity.getString(R.string.title_resume_recording))
        waitFor("the recording indicator again") { recording.isShown && !paused.isShown }

        chooseFromRoomMenu(app, app.activity.getString(R.string.title_stop_recording))
        waitFor("the recording stopped on the stand-in") { recordState() == "stopped" }
    }

    private companion object {
        /** The LaunchDarkly stand-in's setting for the `cloudRecordPause` flag. */
        const val PAUSE_FLAG = "launchdarkly.flag.cloudRecordPause"
    }
}

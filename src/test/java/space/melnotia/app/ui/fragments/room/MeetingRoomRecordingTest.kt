package space.melnotia.app.ui.fragments.room

import android.view.View
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.domain.results.room_record.RoomRecordExecutionResult
import space.melnotia.app.mvp.models.room.record.RoomRecordModel
import space.melnotia.app.ui.activities.InRoom
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor

/**
 * The room's cloud recording from the room menu: each action goes to the stand-in, whose
 * `roomRecord` events set the indicator of the top panel (pausing: MeetingRoomRecordingPauseTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MeetingRoomRecordingTest {

    @get:Rule
    val room = InRoom()

    private val app get() = room.app

    @Test
    fun recordingStartsAndStops() {
        app.chooseFromRoomMenu(app.activity.getString(R.string.title_start_recording))
        val recording = app.activity.findViewById<View>(R.id.room_record_on_image)
        waitFor("the recording indicator") { recording.isShown }
        // The indicator alone could follow a local state, so the record is checked too: its
        // state's value is "recording".
        assertEquals("recording", recordState())

        val stop = app.activity.getString(R.string.title_stop_recording)
        app.chooseFromRoomMenu(stop)
        // The stop must show both in the record's state and in the indicator.
        waitFor("the recording stopped on the stand-in") { recordState() == "stopped" }
        waitFor("the recording indicator gone") { !recording.isShown }
    }
}

/** The state of the room's current record on the stand-in, through the app's own model. */
internal fun recordState(): String? {
    // The model is called from a coroutine on the main scope; getCompleted throws unless the job
    // is done, so waitFor below must see it complete first.
    val result = MainScope().async { GlobalContext.get().get<RoomRecordModel>().getCurrentRoomRecordState("space-main", "room-daily") }
    waitFor("the record's state") { result.isCompleted }
    // Anything but a Success, or a record without a state, gives null, which none of the expected
    // states match.
    return (result.getCompleted() as? RoomRecordExecutionResult.Success)?.roomRecord?.state?.value
}

/*
 * Runs two screen-sharing cycles in the room the InRoom rule opens. startSharing answers the
 * projection consent, then builds ScreenSharingService by hand from the start intent the app
 * issued, because Robolectric only records service starts. It then waits until StandInServer shows
 * Anna's screen-video producer unpaused. stopService waits for the app's recorded stop of that
 * service and destroys the controller. The first cycle ends from the room menu. The second ends
 * when the server force-closes the producer, after which the user must see the administrator's
 * notice.
 */
package space.melnotia.app.ui.fragments.room

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.services.ScreenSharingService
import space.melnotia.app.ui.activities.InRoom
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import standin.StandInServer

/**
 * Screen sharing from the room menu: the projection consent starts ScreenSharingService, whose
 * screen source produces on the stand-in; the user's stop and a moderator's forced stop end it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ScreenSharingJobTest {

    @get:Rule
    val room = InRoom()

    private val app get() = room.app

    @Test
    fun consentStartsSharingAndTheMenuOrAModeratorStopsIt() {
        // A var, because the second cycle replaces it with a new service controller.
        var service = startSharing()

        app.chooseFromRoomMenu("Stop sharing")
        app.clickText("Stop")
        stopService(service)
        // A null producer means the server side has closed it.
        waitFor("the screen producer closed") { ownProducer("screen-video") == null }

        service = startSharing()
        // Fails at once unless the server reports that it closed the producer; the peer id comes
        // from Anna's entry in the channel.
        assertTrue(StandInServer.forceCloseProducer(ownPeer()!!["id"].asString, "screen-video"))
        // Here the app, not the menu, must stop the service in reaction to the forced close.
        stopService(service)
        app.text("The administrator stopped your screen sharing")
    }

    /** Share screen from the room menu, consent given: the service runs and the stand-in gets the screen producer. */
    private fun startSharing(): ServiceController<ScreenSharingService> {
        // The recorded activity starts are drained until the first one that is not a permission
        // request; if none is left, first throws.
        app.chooseFromRoomMenu("Share screen")
        // The consent screen's request, past the permission requests before it
        val consent = generateSequence { shadowOf(app.activity).nextStartedActivityForResult }
            .first { it.intent.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
        shadowOf(app.activity).receiveResult(consent.intent, Activity.RESULT_OK, Intent())
        val start = generateSequence { shadowOf(app.activity.application).nextStartedService }
            .first { it.component?.className == ScreenSharingService::class.java.name }
        // Start flags 0 and start id 1; create() and startCommand run the service's lifecycle on
        // the test thread.
        val service = Robolectric.buildService(ScreenSharingService::class.java, start).create().startCommand(0, 1)
        // The null-safe chain keeps waiting while the producer is missing; only an existing,
        // unpaused producer passes.
        waitFor("the screen producer") { ownProducer("screen-video")?.get("paused")?.asBoolean == false }
        return service
    }

    private fun stopService(service: ServiceController<ScreenSharingService>) {
        waitFor("the sharing service stopped") {
            // nextStoppedService consumes one recorded stop per call, so any unrelated stops are
            // skipped until this service's appears.
            shadowOf(app.activity.application).nextStoppedService?.component?.className == ScreenSharingService::class.java.name
        }
        // onDestroy runs here, so the next startSharing works on a fresh service instance.
        service.destroy()
    }

    private fun ownPeer(): JsonObject? = StandInServer.channelPeer(CHANNEL, "Anna")

    private fun ownProducer(label: String): JsonObject? =
        StandInServer.channelPeerProducer("channel-room-daily", "Anna", label)

    private companion object {
        const val CHANNEL = "channel-room-daily"
    }
}

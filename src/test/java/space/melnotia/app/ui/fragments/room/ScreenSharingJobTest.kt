package space.melnotia.app.ui.fragments.room

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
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
import org.robolectric.shadows.ShadowDialog
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.services.ScreenSharingService
import space.melnotia.app.ui.activities.InRoom
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.clickText
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import space.melnotia.app.ui.fragments.dialogs.room.RoomMenuBottomSheetDialogFragment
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
        var service = startSharing()

        chooseFromRoomMenu("Stop sharing")
        waitFor("the stop confirmation") { shownDialogText("Stop") != null }
        clickText(shownDialogText("Stop")!!, "Stop")
        stopService(service)
        waitFor("the screen producer closed") { ownProducer("screen-video") == null }

        service = startSharing()
        assertTrue(StandInServer.forceCloseProducer(ownPeer()!!["id"].asString, "screen-video"))
        stopService(service)
        waitFor("the administrator's stop told") { shownDialogText("The administrator stopped your screen sharing") != null }
    }

    /** Share screen from the room menu, consent given: the service runs and the stand-in gets the screen producer. */
    private fun startSharing(): ServiceController<ScreenSharingService> {
        chooseFromRoomMenu("Share screen")
        // The consent screen's request, past the permission requests before it
        val consent = generateSequence { shadowOf(app.activity).nextStartedActivityForResult }
            .first { it.intent.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
        shadowOf(app.activity).receiveResult(consent.intent, Activity.RESULT_OK, Intent())
        val start = generateSequence { shadowOf(app.activity.application).nextStartedService }
            .first { it.component?.className == ScreenSharingService::class.java.name }
        val service = Robolectric.buildService(ScreenSharingService::class.java, start).create().startCommand(0, 1)
        waitFor("the screen producer") { ownProducer("screen-video")?.get("paused")?.asBoolean == false }
        return service
    }

    private fun stopService(service: ServiceController<ScreenSharingService>) {
        waitFor("the sharing service stopped") {
            shadowOf(app.activity.application).nextStoppedService?.component?.className == ScreenSharingService::class.java.name
        }
        service.destroy()
    }

    private fun chooseFromRoomMenu(item: String) {
        val more = app.activity.findViewById<View>(R.id.more_button)
        waitFor("the menu button") { more.isShown && more.isEnabled }
        more.performClick()
        waitFor("the room menu") { app.shownFragment() is RoomMenuBottomSheetDialogFragment }
        val menu = app.shownFragment() as DialogFragment
        waitFor("$item in the menu") { row(menu.dialog!!.window!!.decorView, item)?.isEnabled == true }
        clickText(menu.dialog!!.window!!.decorView, item)
    }

    /** The menu's row showing the text. */
    private fun row(root: View, text: String): View? {
        var view = SignedInApp.findText(root, text)
        while (view != null && !view.isClickable) view = view.parent as? View
        return view
    }

    /** The decor of the showing dialog that shows the text, if any. */
    private fun shownDialogText(text: String): View? =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }.firstOrNull { SignedInApp.findText(it, text) != null }

    private fun ownPeer(): JsonObject? = StandInServer.channelPeer(CHANNEL, "Anna")

    private fun ownProducer(label: String): JsonObject? =
        StandInServer.channelPeerProducer("channel-room-daily", "Anna", label)

    private companion object {
        const val CHANNEL = "channel-room-daily"
    }
}

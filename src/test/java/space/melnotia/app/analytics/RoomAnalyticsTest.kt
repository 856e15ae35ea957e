package space.melnotia.app.analytics

import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import space.melnotia.app.ui.fragments.feedback.FeedbackTest.Companion.analyticsReceived

/**
 * Joining a room: the user's metrics reach the app's metrics endpoint, and the SDK's records of
 * INFO and above reach the log endpoint with the app's and the SDK's tag prefixes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class RoomAnalyticsTest {

    @After
    fun tearDown() {
        // Signs out after each test so the next one starts signed out.
        SignedInApp.signOut()
    }

    @Test
    fun joiningSendsTheUsersMetricsAndTheSdksLogs() {
        SignedInApp().enterRoom()

        // Records arrive over time; this picks the one for this room that carries the email.
        val metrics = received("metrics") { it["roomId"]?.asString == "room-daily" && it.has("email") }
        assertEquals("anna@example.com", metrics["email"].asString)
        // Picks a record whose message has the SDK's prefix; its level must be INFO or above.
        val log = received("log") { it["message"].asString.startsWith("LD_APP_SDK_") }
        assertTrue("$log", log["level"].asString in setOf("info", "warn", "error"))
    }

    private fun received(kind: String, match: (JsonObject) -> Boolean): JsonObject {
        var found: JsonObject? = null
        waitFor("a $kind record") {
            found = analyticsReceived(kind).map { it.asJsonObject }.firstOrNull(match)
            found != null
        }
        return found!!
    }
}

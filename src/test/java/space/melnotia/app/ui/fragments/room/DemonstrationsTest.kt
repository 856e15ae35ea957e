/*
 * Runs the room's demonstrations under Robolectric against StandInServer. The InRoom rule writes
 * the call data before the app joins, and setUp waits until the app's peer is on the channel. Each
 * test then polls the view tree: one for the board's WebView, the other for the broadcast player,
 * which a double tap moves to the fullscreen view and another brings back. tearDown empties the
 * call's demonstrations, so a later test does not join a room that still shows this one's.
 */
package space.melnotia.app.ui.fragments.room

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import io.evrimex.sdk.view.EvrimexPlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.InRoom
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import standin.StandInServer

/**
 * The call's demonstrations, the call's when the app joins: a web board loads in the room's
 * WebView; a broadcast plays in the video player, goes fullscreen on a double tap and comes back on
 * another.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class DemonstrationsTest {

    @get:Rule(order = 0)
    val test = TestName()

    /**
     * The test's demonstration is the call's before the app enters, so the call data that the app
     * loads on joining holds it (set just after, that load could still answer without it and hide it).
     */
    @get:Rule(order = 1)
    val room = InRoom {
        // The test's method name picks the demonstration: a name starting with "broadcast" gets
        // BROADCAST, and every other test gets BOARD.
        StandInServer.setCallData("room-daily", "demonstrations", if (test.methodName.startsWith("broadcast")) BROADCAST else BOARD)
    }

    private val app get() = room.app

    @Before
    fun setUp() {
        // Every test starts only once the server lists a peer named Anna on the room's channel.
        waitFor("the room connected") { StandInServer.channelPeer(CHANNEL, "Anna") != null }
    }

    @After
    fun tearDown() {
        // An empty JSON array leaves the call with no demonstrations for whatever joins next.
        StandInServer.setCallData("room-daily", "demonstrations", "[]")
    }

    @Test
    fun webDemonstrationShowsInTheWebView() {
        var webView: WebView? = null
        // The WebView is searched for afresh on each poll, since it may be added after joining.
        // The wait ends once Robolectric's shadow has recorded a loadDataWithBaseURL call on it.
        waitFor("the board loaded") {
            webView = findWebView(app.activity.window.decorView)
            webView?.let { shadowOf(it).lastLoadDataWithBaseURL } != null
        }
        assertTrue(webView!!.isShown)
        val page = shadowOf(webView).lastLoadDataWithBaseURL
        assertEquals("https://board.example", page.baseUrl)
        // The page is inline HTML loaded with a base URL. It must embed the board link with
        // embedAutoplay=true, not the query given in BOARD. The page text serves as the failure
        // message.
        assertTrue(page.data, page.data.contains("https://miro.example/app/live-embed/board-1/?embedAutoplay=true"))
    }

    @Test
    fun broadcastPlaysAndGoesFullscreenAndBack() {
        val container = app.activity.findViewById<View>(R.id.broadcast_demonstration_container_view)
        // The fullscreen view holds another player under the same id, so each lookup starts from a
        // chosen parent view.
        val inRoom = app.activity.findViewById<ViewGroup>(android.R.id.content)
            .findViewById<EvrimexPlayerView>(R.id.evrimex_player_view)
        waitFor("the broadcast playing") { container.isShown && inRoom.getPlayer()?.isPlaying == true }
        // The embedAlias given in BROADCAST becomes the playing video's id.
        assertEquals("lecture-video", inRoom.getPlayer()!!.video!!.id)

        val fullscreen = app.activity.findViewById<View>(R.id.full_screen_broadcast_demonstration_view)
        doubleTap(inRoom)
        waitFor("the broadcast fullscreen") { fullscreen.isShown }
        val player = fullscreen.findViewById<EvrimexPlayerView>(R.id.evrimex_player_view).getPlayer()
        // The fullscreen container's own player view must report playback, showing the player
        // moved there.
        assertTrue("the player moved to the fullscreen view", player?.isPlaying == true)

        // The way back is a double tap on the fullscreen view's zoomable container, not on the
        // player view itself.
        doubleTap(fullscreen.findViewById(R.id.zoomable_container))
        waitFor("back from fullscreen") { !fullscreen.isShown }
        assertTrue(inRoom.getPlayer()?.isPlaying == true)
    }

    private fun doubleTap(view: View) {
        // Two taps start 0 and 100 ms after now. Each is an ACTION_DOWN at its start and an
        // ACTION_UP 50 ms later, both at point (10, 10). The first up (50 ms) and the second down
        // (100 ms) are 50 ms apart, well inside Android's default double-tap timeout.
        val start = SystemClock.uptimeMillis()
        for (tap in listOf(0L, 100L)) {
            view.dispatchTouchEvent(MotionEvent.obtain(start + tap, start + tap, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(start + tap, start + tap + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        }
    }

    /**
     * A depth-first search that returns the first WebView found, visiting a ViewGroup's children
     * in index order. It returns null if the tree holds none.
     */
    private fun findWebView(root: View): WebView? {
        if (root is WebView) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findWebView(root.getChildAt(i))?.let { return it }
        return null
    }

    private companion object {
        const val CHANNEL = "channel-room-daily"
        /**
         * Demonstrations in the shape the call data holds them: a JSON array of objects, each with
         * an id, a type and a meta object.
         */
        const val BOARD = """[{"id":"demo-miro","type":"miro","meta":{"accessLink":"https://miro.example/app/live-embed/board-1/?autoplay=yep"}}]"""
        const val BROADCAST = """[{"id":"demo-broadcast","type":"broadcast","meta":{"embedAlias":"lecture-video"}}]"""
    }
}

package space.melnotia.app.ui.fragments.room

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.InRoom
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import space.melnotia.app.ui.views.room.reactions.ReactionView
import standin.StandInServer

/**
 * The room's reactions: the reactions menu of the bottom panel posts a reaction that the channel
 * hands to the other peers, a reaction of another peer rises over the room, and the raised hand
 * goes into the local peer's app data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MeetingRoomReactionsTest {

    @get:Rule
    val room = InRoom()

    private val app get() = room.app

    @Test
    fun raisingAndLoweringTheHandUpdatesThePeersAppData() {
        reactionsMenu().findViewById<View>(R.id.hand_reaction).performClick()
        // The same button toggles the hand, so pressing it twice lowers it again.
        waitFor("the hand raised on the stand-in") { annaAppData()["isHandRaised"]?.asBoolean == true }

        reactionsMenu().findViewById<View>(R.id.hand_reaction).performClick()
        waitFor("the hand lowered on the stand-in") { annaAppData()["isHandRaised"]?.asBoolean == false }
    }

    @Test
    fun reactionFromTheMenuReachesTheOtherPeers() {
        val boris = StandInServer.addRemotePeer(CHANNEL, "Boris")
        reactionsMenu().findViewById<View>(R.id.heart_reaction).performClick()

        waitFor("Anna's heart at Boris") {
            // Boris's events are recorded as [name, payload] pairs. Only a newReaction from Anna's
            // peer id with type "heart" counts.
            StandInServer.remotePeerEvents(boris).map { it.asJsonArray }
                .filter { it[0].asString == "channel.event" && it[1].asJsonObject["eventName"].asString == "newReaction" }
                .map { it[1].asJsonObject["data"].asJsonObject }
                .any { it["peerId"].asString == room.peer && it["reactionType"].asString == "heart" }
        }
    }

    @Test
    fun reactionOfAnotherPeerRisesOverTheRoom() {
        // The reaction's view is in the room only while it rises.
        val risen = mutableListOf<View>()
        (app.shownFragment().requireView() as ViewGroup).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                risen.add(child)
            }

            override fun onChildViewRemoved(parent: View, child: View) = Unit
        })
        StandInServer.sendRemoteReaction(StandInServer.addRemotePeer(CHANNEL, "Boris"), "fire")

        waitFor("the fire rising") {
            // The animation adds its view on its first frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Both the type and the id must match, so other added views don't count.
            risen.any { it is ReactionView && it.id == R.id.fire_reaction }
        }
    }

    /** The reactions popup the bottom panel's reactions button opens. */
    private fun reactionsMenu(): View {
        val button = app.activity.findViewById<View>(R.id.reactions_button)
        waitFor("the reactions button") { button.isShown }
        button.performClick()
        var menu: View? = null
        waitFor("the reactions menu") {
            // The menu is placed once the bottom panel has been laid out, on a frame of the main clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // latestPopupWindow may be an earlier popup. Only a popup that is showing and holds
            // hand_reaction is the reactions menu.
            shadowOf(app.activity.application).latestPopupWindow?.takeIf { it.isShowing }?.contentView
                ?.takeIf { it.findViewById<View>(R.id.hand_reaction) != null }.also { menu = it } != null
        }
        return menu!!
    }

    /**
     * single throws unless this app's peer id is in the channel exactly once.
     */
    private fun annaAppData() = StandInServer.channelPeers(CHANNEL).map { it.asJsonObject }
        .single { it["id"].asString == room.peer }.getAsJsonObject("appData")

    private companion object {
        const val CHANNEL = "channel-room-daily"
    }
}

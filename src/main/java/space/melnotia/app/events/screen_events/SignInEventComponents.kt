/*
 * Gives a sign-in screen its five event components, all built from one fragment and parent Moxy
 * delegate, and routes sign-in lifecycle calls to them. A completed sign-in reaches three of the
 * components. The start of authorization reaches only the room link component. Which of the two
 * calls fires is left to the caller.
 */
package space.melnotia.app.events.screen_events

import androidx.fragment.app.Fragment
import moxy.MvpDelegate
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.events.base.EventComponents
import space.melnotia.app.events.component.room_error.RoomIsClosedWithErrorEventComponent
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent

class SignInEventComponents(
    fragment: Fragment,
    parentDelegate: MvpDelegate<*>
) : EventComponents() {

    private val speakerInviteEventComponent = SpeakerInviteEventComponent(
        fragment, parentDelegate
    )
    private val spaceInviteEventsComponent = SpaceInviteEventComponent(
        fragment, parentDelegate
    )
    private val spaceLinkEventComponent = SpaceLinkEventComponent(
        fragment, parentDelegate
    )
    private val roomLinkEventComponent = RoomLinkEventComponent(
        fragment, parentDelegate
    )
    private val roomIsClosedWithErrorEventComponent = RoomIsClosedWithErrorEventComponent(
        fragment, parentDelegate
    )

    /**
     * Forwards in a fixed order: space invite, then space link, then speaker invite. Room link and
     * the room-closed-with-error component are not told.
     */
    override fun onUserSignedIn() {
        spaceInviteEventsComponent.onUserSignedIn()
        spaceLinkEventComponent.onUserSignedIn()
        speakerInviteEventComponent.onUserSignedIn()
    }

    /**
     * Passes the logout cause through unchanged, null included, to the room link component alone.
     * No other component sees it.
     */
    fun onAuthorizationStarted(logoutCause: LogoutCause?) {
        roomLinkEventComponent.onAuthorizationStarted(logoutCause)
    }
}

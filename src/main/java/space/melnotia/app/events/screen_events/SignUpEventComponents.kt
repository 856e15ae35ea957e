/*
 * Holds a sign-up screen's five event components, each built eagerly in declaration order from the
 * same fragment and parent Moxy delegate. Only the completion of sign-in is overridden, and it is
 * relayed to a subset of the components. Every other EventComponents callback stays as the base
 * class defines it.
 */
package space.melnotia.app.events.screen_events

import androidx.fragment.app.Fragment
import moxy.MvpDelegate
import space.melnotia.app.events.base.EventComponents
import space.melnotia.app.events.component.room_error.RoomIsClosedWithErrorEventComponent
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent

class SignUpEventComponents(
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
     * Calls space invite, then space link, then speaker invite, in that order. Room link and the
     * room-error component get no notice of the sign-in.
     */
    override fun onUserSignedIn() {
        spaceInviteEventsComponent.onUserSignedIn()
        spaceLinkEventComponent.onUserSignedIn()
        speakerInviteEventComponent.onUserSignedIn()
    }
}

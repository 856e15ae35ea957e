/*
 * Provides the screen listing spaces with the same five event components that most sibling holders
 * create. They are built in declaration order from one fragment and parent Moxy delegate. No flags
 * are passed and nothing is overridden, so these components behave as the base class and their own
 * defaults dictate.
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

class SpacesEventComponents(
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
}

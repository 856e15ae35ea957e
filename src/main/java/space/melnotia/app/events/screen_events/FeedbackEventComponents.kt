/*
 * Holds the five event components for a feedback screen, all created from the shared fragment and
 * parent Moxy delegate as soon as this holder is built. Initializers run in declaration order, and
 * here the space invite component comes before speaker invite.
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

class FeedbackEventComponents(
    fragment: Fragment,
    parentDelegate: MvpDelegate<*>
) : EventComponents() {

    private val spaceInviteEventsComponent = SpaceInviteEventComponent(
        fragment,
        parentDelegate,
    )
    private val speakerInviteEventComponent = SpeakerInviteEventComponent(
        fragment, parentDelegate
    )
    /**
     * Only the space link component receives a third argument, true. The other four are left on
     * their constructor defaults.
     */
    private val spaceLinkEventComponent = SpaceLinkEventComponent(
        fragment, parentDelegate, true
    )
    private val roomLinkEventComponent = RoomLinkEventComponent(
        fragment, parentDelegate,
    )
    private val roomIsClosedWithErrorEventComponent = RoomIsClosedWithErrorEventComponent(
        fragment, parentDelegate
    )
}

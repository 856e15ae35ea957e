/*
 * Connects a user list screen to four event components and, like RoomEventComponents, leaves out
 * the room-closed-with-error component. Every component is built from the shared fragment and
 * parent Moxy delegate in declaration order. No callbacks are overridden, so all EventComponents
 * calls fall through to the base class.
 */
package space.melnotia.app.events.screen_events

import androidx.fragment.app.Fragment
import moxy.MvpDelegate
import space.melnotia.app.events.base.EventComponents
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent

class UserListScreenEventComponents(
    fragment: Fragment,
    parentDelegate: MvpDelegate<*>
) : EventComponents() {

    /**
     * Space invite is created first and receives only the fragment and the delegate, with no
     * confirmation flag.
     */
    private val spaceInviteEventsComponent = SpaceInviteEventComponent(
        fragment,
        parentDelegate,
    )
    /**
     * isNeedUserConfirmation = true for speaker invite, space link and room link; space invite keeps the
     * default.
     */
    private val speakerInviteEventComponent = SpeakerInviteEventComponent(
        fragment, parentDelegate, isNeedUserConfirmation = true,
    )
    private val spaceLinkEventComponent = SpaceLinkEventComponent(
        fragment, parentDelegate, isNeedUserConfirmation = true,
    )
    private val roomLinkEventComponent = RoomLinkEventComponent(
        fragment, parentDelegate, isNeedUserConfirmation = true,
    )
}

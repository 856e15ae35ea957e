/*
 * Equips a user info input screen with five event components, each built from the same fragment
 * and parent Moxy delegate when this holder is constructed. Declaration order sets the
 * construction order, which starts with speaker invite. No EventComponents callback is overridden
 * here.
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

class UserInfoInputEventComponents(
    fragment: Fragment,
    parentDelegate: MvpDelegate<*>
) : EventComponents() {

    private val speakerInviteEventComponent = SpeakerInviteEventComponent(
        fragment, parentDelegate
    )
    private val spaceInviteEventsComponent = SpaceInviteEventComponent(
        fragment, parentDelegate
    )
    /**
     * Space link is the only component given a third argument, true. The other four, room link
     * included, keep their defaults.
     */
    private val spaceLinkEventComponent = SpaceLinkEventComponent(
        fragment, parentDelegate, true,
    )
    private val roomLinkEventComponent = RoomLinkEventComponent(
        fragment, parentDelegate,
    )
    private val roomIsClosedWithErrorEventComponent = RoomIsClosedWithErrorEventComponent(
        fragment, parentDelegate
    )
}

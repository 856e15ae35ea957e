/*
 * Bundles the five event components that a creation screen listens through. Each one is built from
 * the same fragment and parent Moxy delegate when this holder is constructed. Property
 * initializers run top to bottom, so the speaker invite component is created first and the
 * room-closed-with-error component last. None of them gets a third argument, so each keeps its
 * constructor defaults.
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

/**
 * No callbacks are overridden here, so every EventComponents callback keeps the behavior it has in
 * the base class.
 */
class CreationScreenEventComponents(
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

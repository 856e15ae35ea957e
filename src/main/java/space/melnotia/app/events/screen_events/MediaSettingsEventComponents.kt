/*
 * Gathers the five event components for a media settings screen, constructing each eagerly from
 * one fragment and parent Moxy delegate. The private fields keep every component alive as long as
 * this holder. Callbacks are not overridden, so they fall through to EventComponents.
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

class MediaSettingsEventComponents(
    fragment: Fragment,
    parentDelegate: MvpDelegate<*>
) : EventComponents() {

    private val spaceInviteEventsComponent = SpaceInviteEventComponent(
        fragment,
        parentDelegate,
    )

    /**
     * Speaker invite, space link and room link all get true as a third positional argument. Space
     * invite and the room-error component omit it and take their defaults.
     */
    private val speakerInviteEventComponent = SpeakerInviteEventComponent(
        fragment, parentDelegate, true,
    )

    private val spaceLinkEventComponent = SpaceLinkEventComponent(
        fragment, parentDelegate, true,
    )

    private val roomLinkEventComponent = RoomLinkEventComponent(
        fragment, parentDelegate, true,
    )

    /**
     * This is built last, after the three components that receive true, and gets only the fragment
     * and the delegate.
     */
    private val roomIsClosedWithErrorEventComponent = RoomIsClosedWithErrorEventComponent(
        fragment, parentDelegate,
    )
}

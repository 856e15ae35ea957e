/*
 * Registers a Koin factory for each event presenter, so every injection builds a fresh presenter
 * from models resolved elsewhere in the Koin graph. Three factories take a Boolean fromPush
 * parameter that becomes the presenter's confirmation flag; the other two take no parameter.
 */
package space.melnotia.app.di

import org.koin.dsl.module
import space.melnotia.app.events.component.room_error.RoomIsClosedWithErrorEventPresenter
import space.melnotia.app.events.component.room_link.RoomLinkEventPresenter
import space.melnotia.app.events.component.space_invite.SpaceInviteEventPresenter
import space.melnotia.app.events.component.space_link.SpaceLinkEventPresenter
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventPresenter
import space.melnotia.app.mvp.models.auth.CheckAuthModel
import space.melnotia.app.mvp.models.deep_links.EventsModel
import space.melnotia.app.mvp.models.invites.InvitesModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.user.UserModel

val eventsModule = module {
    // Callers must supply fromPush through parametersOf when resolving this presenter; it is
    // passed on as isNeedUserConfirmation.
    factory { (fromPush: Boolean) ->
        val eventsModel: EventsModel = get()
        val checkAuthModel: CheckAuthModel = get()
        val spacesModel: SpacesModel = get()
        val invitesModel: InvitesModel = get()
        SpeakerInviteEventPresenter(
            eventsModel = eventsModel,
            spaceModel = spacesModel,
            checkAuthModel = checkAuthModel,
            invitesModel = invitesModel,
            isNeedUserConfirmation = fromPush,
        )
    }
    // Each get() takes its type from the constructor parameter it fills, so no explicit types are
    // needed.
    factory { SpaceInviteEventPresenter(get(), get(), get()) }
    factory { (fromPush: Boolean) ->
        val eventsModel: EventsModel = get()
        val spacesModel: SpacesModel = get()
        val checkAuthModel: CheckAuthModel = get()
        // Arguments are positional here, with fromPush passed last.
        SpaceLinkEventPresenter(spacesModel, eventsModel, checkAuthModel, fromPush)
    }
    factory { (fromPush: Boolean) -> RoomLinkEventPresenter(
        eventsModel = get(),
        userModel = get(),
        spaceModel = get(),
        isNeedUserConfirmation = fromPush,
    ) }
    // Needs only one dependency and no parameter.
    factory { RoomIsClosedWithErrorEventPresenter(get()) }
}

/*
 * Passes app focus changes and screen-sharing control requests straight to their models, and turns
 * incoming deep link URIs into events stored in EventsModel. A URI goes to DeepLinkParser, whose
 * success callback hands a DeepLinkParseResult to onDeepLinkParsed. That method picks a mapper by
 * the result's concrete type, builds the matching event and saves it. Apart from the parser, the
 * presenter keeps no state of its own.
 */
package space.melnotia.app.mvp.presenters.main

import android.net.Uri

import space.melnotia.app.events.base.Event
import space.melnotia.app.events.base.RoomLinkEvent
import space.melnotia.app.events.base.RoomLinkEventAction
import space.melnotia.app.events.base.SpaceInviteEvent
import space.melnotia.app.events.base.SpaceInviteEventStatus
import space.melnotia.app.events.base.SpaceLinkEvent
import space.melnotia.app.events.base.SpaceLinkEventStatus
import space.melnotia.app.events.base.SpeakerInviteEvent
import space.melnotia.app.events.base.SpeakerInviteEventStatus
import space.melnotia.app.mvp.models.app.AppFocusModel
import space.melnotia.app.mvp.models.deep_links.EventsModel
import space.melnotia.app.mvp.models.screen_sharing.ScreenSharingControlModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.presenters.deep_links.DeepLinkParseResult
import space.melnotia.app.mvp.presenters.deep_links.DeepLinkParseRoomLinkResult
import space.melnotia.app.mvp.presenters.deep_links.DeepLinkParseSpaceInviteResult
import space.melnotia.app.mvp.presenters.deep_links.DeepLinkParseSpaceLinkResult
import space.melnotia.app.mvp.presenters.deep_links.DeepLinkParseSpeakerInviteResult
import space.melnotia.app.mvp.presenters.deep_links.DeepLinkParser
import space.melnotia.app.mvp.views.BaseView

class MainPresenter (
    private val eventsModel: EventsModel,
    private val appFocusModel: AppFocusModel,
    private val screenSharingControlModel: ScreenSharingControlModel
) : BasePresenter<BaseView>() {
    /**
     * One parser per presenter, reused for every deep link received.
     */
    private val deepLinkParser = DeepLinkParser()

    fun onAppBecameFocused() {
        appFocusModel.appFocused()
    }

    fun onAppBecameUnfocused() {
        appFocusModel.appUnfocused()
    }

    fun onScreenSharingControlsRequested() {
        screenSharingControlModel.enableScreenSharingControls()
    }

    /**
     * Saving happens inside the callback, so an event is stored only if the parser calls
     * onSuccess. Whether that happens before this method returns depends on DeepLinkParser.
     */
    fun onDeepLinkReceived(deeplinkUri: Uri) {
        deepLinkParser.parseDeepLink(deeplinkUri, object : DeepLinkParser.DeepLinkParseCallback {
            override fun onSuccess(data: DeepLinkParseResult) {
                onDeepLinkParsed(data)
            }
        })
    }

    /**
     * A result that matches none of the four branches is ignored, and nothing is saved for it.
     */
    private fun onDeepLinkParsed(result: DeepLinkParseResult) {
        when (result) {
            is DeepLinkParseSpaceInviteResult -> {
                val event = mapSpaceInviteDeepLinkResultToEvent(result)
                eventsModel.saveEvent(event)
            }
            is DeepLinkParseSpaceLinkResult -> {
                val event = mapSpaceLinkDeepLinkResultToEvent(result)
                eventsModel.saveEvent(event)
            }
            is DeepLinkParseRoomLinkResult -> {
                val event = mapRoomLinkDeepLinkResultToEvent(result)
                eventsModel.saveEvent(event)
            }
            is DeepLinkParseSpeakerInviteResult -> {
                val event = mapSpeakerInviteDeepLinkResultToEvent(result)
                eventsModel.saveEvent(event)
            }
        }
    }

    /**
     * Room links become events with action ACCEPT, keeping both the room alias and the data from
     * the result. Unlike the other mappers, this one is declared to return the general Event type.
     */
    private fun mapRoomLinkDeepLinkResultToEvent(deepLinkResult: DeepLinkParseRoomLinkResult): Event {
        return RoomLinkEvent(deepLinkResult.roomAlias, deepLinkResult.data, RoomLinkEventAction.ACCEPT)
    }

    /**
     * Space invite, space link and speaker invite results all map to events in PENDING status,
     * each built from a single field of its result plus that status.
     */
    private fun mapSpaceInviteDeepLinkResultToEvent(deepLinkResult: DeepLinkParseSpaceInviteResult): SpaceInviteEvent {
        return SpaceInviteEvent(deepLinkResult.spaceInvite, SpaceInviteEventStatus.PENDING)
    }

    private fun mapSpaceLinkDeepLinkResultToEvent(deepLinkResult: DeepLinkParseSpaceLinkResult): SpaceLinkEvent {
        return SpaceLinkEvent(deepLinkResult.spaceId, SpaceLinkEventStatus.PENDING)
    }

    private fun mapSpeakerInviteDeepLinkResultToEvent(deepLinkResult: DeepLinkParseSpeakerInviteResult): SpeakerInviteEvent {
        return SpeakerInviteEvent(deepLinkResult.speakerInvite, SpeakerInviteEventStatus.PENDING)
    }
}

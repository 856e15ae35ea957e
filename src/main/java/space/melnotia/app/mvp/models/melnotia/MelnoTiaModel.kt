/*
 * Declares what presenters can ask of the call engine: joining and leaving a room's channel,
 * running and rendering local camera, screen and microphone sources, steering remote peers' audio
 * and video, switching audio routes, and publishing the local peer's app data. Most results come
 * back through the small callback interfaces nested here; only participant creation and camera
 * position are suspend functions. Room events all go to the single RoomEventCallback handed to
 * connectToRoom. Route, camera and engine-error changes go to callbacks added with the subscribe
 * methods and removed with the matching unsubscribe ones. In MelnoTiaModelProd, most calls do
 * nothing until initMelnoTiaEngine has run, and the per-session ones also need connectToRoom.
 */
package space.melnotia.app.mvp.models.melnotia

import android.content.Intent

import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.data.entities.room.BreakoutRoomData
import space.melnotia.app.data.entities.room.MediaSourcesDisablingData
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.ParticipantsCountData
import space.melnotia.app.data.entities.room.Peer
import space.melnotia.app.data.entities.room.PeerAppData
import space.melnotia.app.data.entities.room.ReactionType
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.call.CallRestriction
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.data.entities.room.record.RoomRecordData
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.domain.results.participant.CreateParticipantExecutionResult
import space.melnotia.app.mvp.models.base.SuccessCallback
import space.melnotia.sdk.channel.ChannelError
import space.melnotia.sdk.channel.ChannelSessionStatus
import space.melnotia.sdk.engine.MelnoTiaEngineError
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.PeerVolume
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.media.MediaSourceId
import space.melnotia.sdk.media.audio.AudioRoute
import space.melnotia.sdk.media.audio.AudioSource
import space.melnotia.sdk.media.video.CameraPosition
import space.melnotia.sdk.media.video.VideoSource
import space.melnotia.sdk.media.video.visual_effects.VideoSourceType
import space.melnotia.sdk.media.video.visual_effects.VisualEffect
import space.melnotia.sdk.view.VideoRenderer

/**
 * Implemented by MelnoTiaModelProd, which forwards each call to an engine or to the current
 * channel session when one exists.
 */
interface MelnoTiaModel {

    /**
     * Registered through subscribeToAvailableAudioRoutesChanges and kept until the matching
     * unsubscribe call.
     */
    interface AvailableAudioRoutesChangedCallback {
        fun onAvailableAudioRoutesChanged(availableAudioRoutes: List<AudioRoute>)
    }

    interface CameraPositionChangedCallback {
        fun onCameraPositionChanged(position: CameraPosition)
    }

    interface CurrentAudioRouteChangedCallback {
        fun onCurrentAudioRouteChanged(currentAudioRoute: AudioRoute)
    }

    interface EngineErrorReceiveCallback {
        fun onErrorReceived(error: MelnoTiaEngineError)
    }

    /**
     * onSuccess runs only when a current route is known; MelnoTiaModelProd has no failure path and
     * simply stays silent.
     */
    interface GetAudioRouteCallback : SuccessCallback<AudioRoute>

    interface GetAudioRoutesCallback : SuccessCallback<List<AudioRoute>>

    interface OnMelnoTiaEngineDestroyCallback {
        fun onMelnoTiaEngineDestroyed()
    }

    /**
     * Receives one connection's events: peer and media changes from the channel session, and
     * room-level events decoded from the channel's custom events.
     */
    interface RoomEventCallback {
        fun onAnnouncementsUpdated(announcements: List<Announcement>)
        fun onBreakoutRoomsStart(startedBreakoutRooms: List<BreakoutRoomData>)
        fun onBreakoutRoomsStop()
        fun onCallRestrictionsUpdated(callRestriction: CallRestriction)
        fun onChannelErrorOccurred(error: ChannelError)
        fun onConnectedToRoom()
        fun onDemonstrationsUpdated(demonstrations: List<Demonstration>)
        fun onDisconnectedFromRoom()
        fun onForceStoppedLocalMedia(label: MediaLabel)
        fun onIncomingReactionEventReceived(reactionType: ReactionType)
        fun onLocalAudioStopped(label: MediaLabel, mediaSourceId: MediaSourceId)
        fun onLocalParticipantJoinedToRoom(peer: Peer)
        fun onLocalVideoStopped(label: MediaLabel, mediaSourceId: MediaSourceId)
        fun onMediaSourcesDisablingEventReceived(data: MediaSourcesDisablingData)
        fun onParticipantCanPauseVideo(peer: Peer, label: MediaLabel)
        fun onParticipantCanResumeVideo(peer: Peer, label: MediaLabel)
        fun onParticipantCanStartVideo(peer: Peer, label: MediaLabel)
        fun onParticipantDisconnectedByAdmin(participantId: String)
        fun onParticipantJoinedToRoom(peer: Peer)
        fun onParticipantLeftFromRoom(peerId: PeerId)
        fun onParticipantPausedAudio(peer: Peer, label: MediaLabel)
        fun onParticipantPausedVideo(peer: Peer, label: MediaLabel)
        fun onParticipantResumedAudio(peer: Peer, label: MediaLabel)
        fun onParticipantResumedVideo(peer: Peer, label: MediaLabel)
        fun onParticipantRoomUpdated(participantId: String, roomId: String)
        fun onParticipantStartedAudio(peer: Peer, label: MediaLabel)
        fun onParticipantStartedVideo(peer: Peer, label: MediaLabel)
        fun onParticipantStoppedAudio(peer: Peer, label: MediaLabel)
        fun onParticipantStoppedVideo(peer: Peer, label: MediaLabel)
        fun onParticipantsCountUpdated(data: ParticipantsCountData)
        /**
         * isLocalParticipantAppData is true only when peerId equals the session's own peer id.
         */
        fun onPeerAppDataUpdated(peerId: PeerId, peerAppData: PeerAppData, isLocalParticipantAppData: Boolean)
        fun onPeerPermissionsUpdated(peerId: PeerId, permissions: List<PermissionMediaLabel>, isLocalParticipantPermissions: Boolean)
        /**
         * localVolume is always given; when the update carries no local entry, MelnoTiaModelProd
         * supplies a microphone volume of 0.
         */
        fun onPeerVolumesUpdated(remoteVolumes: List<PeerVolume>, localVolume: PeerVolume)
        fun onReconnectedToRoom()
        fun onRoomRecordStateUpdated(data: RoomRecordData)
        fun onSessionStatusChanged(status: ChannelSessionStatus)
        fun onSilenceHasBeenSet()
        /**
         * The argument is the remaining call time, in milliseconds, taken from the engine's
         * confirmation data.
         */
        fun onActivityConfirmationRequired(timeUntilEndOfCallInMillis: Long)
        fun onActivityConfirmationAcquired()
        fun onActivityConfirmationExpired()
    }

    /**
     * Called only when a source was started; a missing engine or a failed start gives no callback
     * at all.
     */
    interface StartLocalAudioSourceCallback {
        fun onLocalAudioSourceStarted(audioSource: AudioSource)
    }

    interface StartLocalCameraVideoSourceCallback {
        fun onLocalCameraVideoSourceStarted(videoSource: VideoSource)
    }

    interface StartLocalScreenSharingVideoSourceCallback {
        fun onLocalScreenSharingVideoSourceStarted(videoSource: VideoSource)
    }

    /**
     * Reports exactly one of three outcomes of updateCurrentAudioRoute, including the case where
     * the route was already current.
     */
    interface UpdateCurrentAudioRouteCallback {
        fun onCurrentAudioRouteCallbackUpdated(audioRoute: AudioRoute)
        fun onCurrentAudioRouteUpdateError()
        fun onRouteAlreadyCurrent()
    }

    fun confirmActivity()

    /**
     * Does nothing when the room has no channel id; otherwise the session becomes usable once the
     * engine reports it.
     */
    fun connectToRoom(
        meetingRoomData: MeetingRoomData,
        signalingToken: String,
        callback: RoomEventCallback
    )

    suspend fun createLocalParticipant(
        meetingRoomData: MeetingRoomData
    ): CreateParticipantExecutionResult

    /**
     * The callback runs at once when no engine exists, and otherwise only after the engine has
     * finished destroying itself.
     */
    fun destroyMelnoTiaEngine(callback: OnMelnoTiaEngineDestroyCallback)

    /**
     * Suspends sending on the session; the local source stays started until stopLocalAudioSource.
     */
    fun disableLocalAudioStreaming(source: AudioSource)

    fun disableLocalVideoStreaming(source: VideoSource)

    fun disconnectFromRoom()

    /**
     * Resumes sending a source that disableLocalAudioStreaming suspended.
     */
    fun enableLocalAudioStreaming(source: AudioSource)

    fun enableLocalVideoStreaming(source: VideoSource)

    fun getAvailableAudioRoutes(callback: GetAudioRoutesCallback)

    fun getCurrentAudioRoute(callback: GetAudioRouteCallback)

    /**
     * Returns an Error result rather than throwing when no engine exists.
     */
    suspend fun getCurrentCameraPosition(): ExecutionResult<CameraPosition>

    /**
     * A second call keeps the existing engine.
     */
    fun initMelnoTiaEngine(room: Room)

    /**
     * Resumes receiving this peer's audio; suspendPeerAudio is its counterpart.
     */
    fun proceedPeerAudio(peer: Peer)

    /**
     * Resumes a video that suspendPeerVideo paused; startPeerVideo and stopPeerVideo begin and end
     * it.
     */
    fun proceedPeerVideo(peer: Peer, label: MediaLabel)

    fun proceedSuspendedRoomChannel()

    /**
     * In MelnoTiaModelProd this method, sendShownInGrid, updateLocalParticipant and
     * updateMediaStatusAvailability all republish the whole local app data built from
     * meetingRoomData.
     */
    fun sendHandReaction(meetingRoomData: MeetingRoomData)

    /**
     * Sent only once the session knows the local peer id; before then the reaction is dropped.
     */
    fun sendReaction(room: Room, reactionType: ReactionType)

    fun sendShownInGrid(meetingRoomData: MeetingRoomData)

    suspend fun setCameraPosition(cameraPosition: CameraPosition)

    fun startLocalAudioSource(callback: StartLocalAudioSourceCallback)

    fun startLocalCameraVideoSource(
        visualEffects: List<VisualEffect>,
        videoSourceType: VideoSourceType,
        callback: StartLocalCameraVideoSourceCallback
    )

    /**
     * The Intent is the result of the system's media projection permission request.
     */
    fun startLocalScreenSharingVideoSource(
        mediaProjectionPermissionResult: Intent,
        callback: StartLocalScreenSharingVideoSourceCallback
    )

    fun startLocalVideoRendering(
        source: VideoSource,
        renderer: VideoRenderer
    )

    fun startPeerVideo(peer: Peer, label: MediaLabel)

    fun startRemoteVideoRendering(
        peer: Peer,
        label: MediaLabel,
        renderer: VideoRenderer
    )

    fun stopLocalAudioSource(audioSource: AudioSource)

    fun stopLocalCameraVideoSource(videoSource: VideoSource, videoSourceType: VideoSourceType)

    fun stopLocalScreenSharingVideoSource(videoSource: VideoSource)

    fun stopLocalVideoRendering(
        source: VideoSource,
        renderer: VideoRenderer
    )

    fun stopPeerVideo(peer: Peer, label: MediaLabel)

    fun stopRemoteVideoRendering(
        peer: Peer,
        label: MediaLabel,
        renderer: VideoRenderer
    )

    /**
     * Subscriptions are held apart from the engine and dropped only by the matching unsubscribe
     * call.
     */
    fun subscribeToAvailableAudioRoutesChanges(callback: AvailableAudioRoutesChangedCallback)

    fun subscribeToCameraPositionChanges(callback: CameraPositionChangedCallback)

    fun subscribeToCurrentAudioRouteChanges(callback: CurrentAudioRouteChangedCallback)

    fun subscribeToReceiveEngineErrors(callback: EngineErrorReceiveCallback)

    fun suspendPeerAudio(peer: Peer)

    fun suspendPeerVideo(peer: Peer, label: MediaLabel)

    fun unsubscribeFromAvailableAudioRoutesChanges(callback: AvailableAudioRoutesChangedCallback)

    fun unsubscribeFromCameraPositionChanges(callback: CameraPositionChangedCallback)

    fun unsubscribeFromCurrentAudioRouteChanges(callback: CurrentAudioRouteChangedCallback)

    fun unsubscribeFromReceiveEngineErrors(callback: EngineErrorReceiveCallback)

    fun updateCurrentAudioRoute(route: AudioRoute, callback: UpdateCurrentAudioRouteCallback)

    fun updateLocalParticipant(meetingRoomData: MeetingRoomData)

    /**
     * Re-derives the screen-sharing size from the current display orientation, so it should be
     * called after rotation.
     */
    fun updateLocalScreenSharingVideoSourceOrientation()

    fun updateMediaStatusAvailability(meetingRoomData: MeetingRoomData)

    /**
     * Chooses the peer's highest video layer when true and its lowest when false.
     */
    fun updatePeerVideoQuality(
        peer: Peer,
        label: MediaLabel,
        isHighQualityRequired: Boolean
    )

    fun updateVisualEffects(visualEffects: List<VisualEffect>, videoSourceType: VideoSourceType)

}

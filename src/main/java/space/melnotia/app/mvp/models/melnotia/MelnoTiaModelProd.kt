/*
 * Runs a video call through one SDK engine and the channel session it opens, translating between
 * the app's room types and the SDK's. The engine exists from initMelnoTiaEngine until
 * destroyMelnoTiaEngine. The session exists from connectToRoom's completion until a disconnect or
 * destroy, and calls made outside those windows do nothing. Session events and custom room events
 * are mapped to one RoomEventCallback. Along the way, each peer's first-seen time is recorded in
 * peerConnectionTimes, a map shared by toPeer, peerDisconnected and both teardown paths.
 * Engine-wide changes such as audio routes, camera position and errors go to subscribers through
 * MelnoTiaEngineDelegates.
 */
package space.melnotia.app.mvp.models.melnotia

import android.content.Context
import android.content.Intent
import org.json.JSONObject
import space.melnotia.app.BuildConfig
import space.melnotia.app.data.converters.JsonConverter
import space.melnotia.app.data.entities.room.BreakoutRoomsSessionStatus
import space.melnotia.app.data.entities.room.CustomEventType
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.Peer
import space.melnotia.app.data.entities.room.PeerAppData
import space.melnotia.app.data.entities.room.ReactionType
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.extensions.canShowSelfInGridOrDefault
import space.melnotia.app.data.repositories.participant.ParticipantRepository
import space.melnotia.app.data.repositories.static_info.StaticInfoRepository
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.domain.results.participant.CreateParticipantExecutionResult
import space.melnotia.app.mvp.models.reactions.ReactionsModel
import space.melnotia.sdk.channel.ChannelError
import space.melnotia.sdk.channel.ChannelId
import space.melnotia.sdk.channel.ChannelSession
import space.melnotia.sdk.channel.ChannelSessionDelegate
import space.melnotia.sdk.channel.ChannelSessionStatus
import space.melnotia.sdk.engine.AppCredentials
import space.melnotia.sdk.engine.MelnoTiaEngine
import space.melnotia.sdk.engine.MelnoTiaEngineDestroyDelegate
import space.melnotia.sdk.engine.StockMelnoTiaEngine
import space.melnotia.sdk.entities.ActivityConfirmationData
import space.melnotia.sdk.entities.CustomEvent
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.PeerVolume
import space.melnotia.sdk.entities.Role
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.media.MediaSourceId
import space.melnotia.sdk.media.audio.AudioRoute
import space.melnotia.sdk.media.audio.AudioRouter
import space.melnotia.sdk.media.audio.AudioSource
import space.melnotia.sdk.media.video.CameraPosition
import space.melnotia.sdk.media.video.VideoOutputFormat
import space.melnotia.sdk.media.video.VideoSize
import space.melnotia.sdk.media.video.VideoSource
import space.melnotia.sdk.media.video.visual_effects.VideoSourceType
import space.melnotia.sdk.media.video.visual_effects.VisualEffect
import space.melnotia.sdk.view.VideoRenderer
import space.melnotia.sdk.entities.Peer as SdkPeer

/**
 * The event name maps directly to a CustomEventType; an unknown name gives null.
 */
internal fun CustomEvent.getEventType(): CustomEventType? {
    return CustomEventType.Companion.valueOf(eventName)
}

/**
 * MelnoTiaModel over one media engine, created with the app's credentials. The engine's events go
 * to the subscribed callbacks through MelnoTiaEngineDelegates, and the channel session's events go
 * to the room callback given in connectToRoom.
 */
class MelnoTiaModelProd(
    private val context: Context,
    participantRepository: ParticipantRepository,
    private val staticInfoRepository: StaticInfoRepository,
    private val reactionsModel: ReactionsModel,
) : MelnoTiaModel {

    /**
     * Screen-sharing capture settings; getScreenSharingOutputFormat swaps the two sides according
     * to orientation.
     */
    private companion object {
        const val SCREEN_SHARING_FRAMERATE = 12
        const val SCREEN_SHARING_LONG_SIDE_IN_PX = 1080
        const val SCREEN_SHARING_SHORT_SIDE_IN_PX = 720
    }

    /**
     * Shares the same host-or-audience rule with getRole, so the role used to create the
     * participant matches the role used to connect.
     */
    private val participantCreator = ParticipantCreator(participantRepository, staticInfoRepository)
    /**
     * Holds subscribers for engine-wide events and is bound to each new engine in
     * initMelnoTiaEngine.
     */
    private val engineDelegates = MelnoTiaEngineDelegates()

    /**
     * Null before initMelnoTiaEngine and after destroyMelnoTiaEngine, and every engine call here
     * is null-safe.
     */
    private var engine: MelnoTiaEngine? = null
    /**
     * Set only by connectToChannel's completion block and cleared on disconnect or destroy;
     * session-level calls are no-ops while it is null.
     */
    private var channelSession: ChannelSession? = null

    /**
     * Connection times of the peers seen in the current session, in milliseconds.
     */
    private val peerConnectionTimes = mutableMapOf<PeerId, Long>()

    override fun initMelnoTiaEngine(room: Room) {
        // One engine serves the model until it is destroyed; a second call keeps it.
        if (engine != null) return
        val appCredentials = AppCredentials(
            id = BuildConfig.MELNOTIA_APP_ID,
            secret = BuildConfig.MELNOTIA_APP_SECRET,
        )
        // Delegates are bound before the engine is stored, so subscribers see its events from the
        // start.
        engine = StockMelnoTiaEngine(context, appCredentials).also { engineDelegates.initDelegates(it) }
    }

    override fun destroyMelnoTiaEngine(callback: MelnoTiaModel.OnMelnoTiaEngineDestroyCallback) {
        // With no engine, the callback still fires at once, so callers waiting on destruction
        // never hang.
        val destroyedEngine = engine ?: return callback.onMelnoTiaEngineDestroyed()
        // The references are cleared before the asynchronous destroy starts, so calls made during
        // teardown find no engine or session and do nothing.
        engine = null
        channelSession = null
        peerConnectionTimes.clear()
        destroyedEngine.destroy(object : MelnoTiaEngineDestroyDelegate {
            override fun onDestroyed() {
                callback.onMelnoTiaEngineDestroyed()
            }
        })
    }

    override fun connectToRoom(
        meetingRoomData: MeetingRoomData,
        signalingToken: String,
        callback: MelnoTiaModel.RoomEventCallback
    ) {
        val room = meetingRoomData.room
        // Without a channel id nothing happens, and the callback receives no event at all.
        val channelId = room.channelId ?: return
        // participantId is null when no local participant has been created; the app data sent here
        // is the same full snapshot that updateMyPeerAppData later republishes.
        engine?.connectToChannel(
            channelId = ChannelId(channelId),
            participantId = meetingRoomData.localParticipant?.id,
            role = getRole(room),
            signalingToken = signalingToken,
            peerId = null,
            appData = createLocalPeerAppDataJson(meetingRoomData),
            delegate = createChannelSessionDelegate(callback),
        ) { session ->
            channelSession = session
        }
    }

    override fun disconnectFromRoom() {
        engine?.disconnectFromChannel()
        // Clearing the times means peers in a later session get fresh connection times.
        channelSession = null
        peerConnectionTimes.clear()
    }

    override suspend fun createLocalParticipant(
        meetingRoomData: MeetingRoomData
    ): CreateParticipantExecutionResult = participantCreator.createLocalParticipant(meetingRoomData)

    override fun confirmActivity() {
        channelSession?.confirmActivity()
    }

    override fun proceedSuspendedRoomChannel() {
        // false lifts the session's suspended status.
        channelSession?.updateSuspendedStatus(false)
    }

    // region Local media

    override fun startLocalAudioSource(callback: MelnoTiaModel.StartLocalAudioSourceCallback) {
        // No callback runs when there is no engine or when the engine returns no source.
        engine?.startAudioSource()?.let { callback.onLocalAudioSourceStarted(it) }
    }

    override fun stopLocalAudioSource(audioSource: AudioSource) {
        engine?.stopMediaSource(audioSource, VideoSourceType.CAMERA)
    }

    override fun startLocalCameraVideoSource(
        visualEffects: List<VisualEffect>,
        videoSourceType: VideoSourceType,
        callback: MelnoTiaModel.StartLocalCameraVideoSourceCallback
    ) {
        engine
            ?.startCameraVideoSource(null, null, visualEffects, videoSourceType)
            ?.let { callback.onLocalCameraVideoSourceStarted(it) }
    }

    override fun stopLocalCameraVideoSource(videoSource: VideoSource, videoSourceType: VideoSourceType) {
        engine?.stopMediaSource(videoSource, videoSourceType)
    }

    override fun startLocalScreenSharingVideoSource(
        mediaProjectionPermissionResult: Intent,
        callback: MelnoTiaModel.StartLocalScreenSharingVideoSourceCallback
    ) {
        // The size follows the orientation at this moment;
        // updateLocalScreenSharingVideoSourceOrientation applies a new size later.
        engine
            ?.startScreenSharingVideoSource(getScreenSharingOutputFormat(), null, mediaProjectionPermissionResult)
            ?.let { callback.onLocalScreenSharingVideoSourceStarted(it) }
    }

    override fun stopLocalScreenSharingVideoSource(videoSource: VideoSource) {
        engine?.stopMediaSource(videoSource, VideoSourceType.CAMERA)
    }

    override fun updateLocalScreenSharingVideoSourceOrientation() {
        engine?.screenCaptureManager?.changeScreenSharingOutputFormat(getScreenSharingOutputFormat())
    }

    override fun enableLocalAudioStreaming(source: AudioSource) {
        // These four methods act only on the session's sending; the engine's sources stay started
        // until the stop methods are called.
        channelSession?.proceedMediaSource(source)
    }

    override fun disableLocalAudioStreaming(source: AudioSource) {
        channelSession?.suspendMediaSource(source)
    }

    override fun enableLocalVideoStreaming(source: VideoSource) {
        channelSession?.proceedMediaSource(source)
    }

    override fun disableLocalVideoStreaming(source: VideoSource) {
        channelSession?.suspendMediaSource(source)
    }

    override fun updateVisualEffects(visualEffects: List<VisualEffect>, videoSourceType: VideoSourceType) {
        engine?.updateVisualEffects(visualEffects, videoSourceType)
    }

    override suspend fun getCurrentCameraPosition(): ExecutionResult<CameraPosition> {
        // With no engine there is no camera manager, so the result is an Error rather than an
        // exception.
        val cameraManager = engine?.cameraManager
            ?: return ExecutionResult.Error("MelnoTia engine is not initialized")
        return ExecutionResult.Success(cameraManager.currentCameraPosition)
    }

    override suspend fun setCameraPosition(cameraPosition: CameraPosition) {
        // The position is passed as a preference; the actual change reaches subscribers through
        // CameraPositionChangedCallback.
        engine?.cameraManager?.updatePreferred(cameraPosition)
    }

    override fun startLocalVideoRendering(source: VideoSource, renderer: VideoRenderer) {
        engine?.startLocalVideoRendering(source, renderer)
    }

    override fun stopLocalVideoRendering(source: VideoSource, renderer: VideoRenderer) {
        engine?.stopLocalVideoRendering(source, renderer)
    }

    // endregion

    // region Remote media

    override fun startPeerVideo(peer: Peer, label: MediaLabel) {
        // Each remote-media call acts on the SDK peer wrapped inside the app's Peer.
        channelSession?.startVideo(peer.sdkPeer, label)
    }

    override fun proceedPeerVideo(peer: Peer, label: MediaLabel) {
        channelSession?.proceedVideo(peer.sdkPeer, label)
    }

    override fun suspendPeerVideo(peer: Peer, label: MediaLabel) {
        channelSession?.suspendVideo(peer.sdkPeer, label)
    }

    override fun stopPeerVideo(peer: Peer, label: MediaLabel) {
        channelSession?.stopVideo(peer.sdkPeer, label)
    }

    override fun proceedPeerAudio(peer: Peer) {
        channelSession?.proceedAudio(peer.sdkPeer)
    }

    override fun suspendPeerAudio(peer: Peer) {
        channelSession?.suspendAudio(peer.sdkPeer)
    }

    /**
     * High quality asks for the peer's top video layer, otherwise the lowest one.
     */
    override fun updatePeerVideoQuality(peer: Peer, label: MediaLabel, isHighQualityRequired: Boolean) {
        // Missing or empty layer lists leave the current layer as it is.
        val layers = peer.sdkPeer.getVideoLayers(label) ?: return
        if (layers.isEmpty()) return
        // For layers with indices 0, 1 and 2, high quality picks 2 and low quality picks 0,
        // whatever order the list is in.
        val layerIndex = if (isHighQualityRequired) layers.maxOf { it.layerIndex } else layers.minOf { it.layerIndex }
        channelSession?.changeVideoLayer(peer.sdkPeer, label, layerIndex)
    }

    override fun startRemoteVideoRendering(peer: Peer, label: MediaLabel, renderer: VideoRenderer) {
        engine?.startRemoteVideoRendering(peer.sdkPeer, label, renderer)
    }

    override fun stopRemoteVideoRendering(peer: Peer, label: MediaLabel, renderer: VideoRenderer) {
        engine?.stopRemoteVideoRendering(peer.sdkPeer, label, renderer)
    }

    // endregion

    // region Local peer data

    override fun sendReaction(room: Room, reactionType: ReactionType) {
        // Before the session knows its own peer id, the reaction is dropped.
        val myPeerId = channelSession?.myPeerId ?: return
        reactionsModel.sendReaction(myPeerId.value, room, reactionType)
    }

    override fun sendHandReaction(meetingRoomData: MeetingRoomData) {
        // A raised hand, grid visibility, participant changes and media availability all travel
        // inside the one app-data object, so each of these four methods rebuilds and republishes
        // all of it.
        updateMyPeerAppData(meetingRoomData)
    }

    override fun sendShownInGrid(meetingRoomData: MeetingRoomData) {
        updateMyPeerAppData(meetingRoomData)
    }

    override fun updateLocalParticipant(meetingRoomData: MeetingRoomData) {
        updateMyPeerAppData(meetingRoomData)
    }

    override fun updateMediaStatusAvailability(meetingRoomData: MeetingRoomData) {
        updateMyPeerAppData(meetingRoomData)
    }

    // endregion

    // region Audio routes

    override fun getAvailableAudioRoutes(callback: MelnoTiaModel.GetAudioRoutesCallback) {
        // The callback is skipped when there is no engine or no route list.
        engine?.audioRouter?.availableRoutes?.let { callback.onSuccess(it) }
    }

    override fun getCurrentAudioRoute(callback: MelnoTiaModel.GetAudioRouteCallback) {
        engine?.audioRouter?.currentRoute?.let { callback.onSuccess(it) }
    }

    override fun updateCurrentAudioRoute(route: AudioRoute, callback: MelnoTiaModel.UpdateCurrentAudioRouteCallback) {
        // Relays each of the SDK router's three outcomes to the matching app callback; nothing is
        // called when there is no engine.
        engine?.audioRouter?.updateCurrentRoute(route, object : AudioRouter.UpdateCurrentRouteCallback {
            override fun onCurrentRouteUpdated(audioRoute: AudioRoute) {
                callback.onCurrentAudioRouteCallbackUpdated(audioRoute)
            }

            override fun onCurrentRouteUpdateError() {
                callback.onCurrentAudioRouteUpdateError()
            }

            override fun onRouteAlreadyCurrent() {
                callback.onRouteAlreadyCurrent()
            }
        })
    }

    // endregion

    // region Subscriptions

    override fun subscribeToAvailableAudioRoutesChanges(callback: MelnoTiaModel.AvailableAudioRoutesChangedCallback) {
        // The subscription methods only record or remove callbacks in engineDelegates, whichever
        // engine exists.
        engineDelegates.subscribeToAvailableAudioRoutesChanges(callback)
    }

    override fun unsubscribeFromAvailableAudioRoutesChanges(callback: MelnoTiaModel.AvailableAudioRoutesChangedCallback) {
        engineDelegates.unsubscribeFromAvailableAudioRoutesChanges(callback)
    }

    override fun subscribeToCameraPositionChanges(callback: MelnoTiaModel.CameraPositionChangedCallback) {
        engineDelegates.subscribeToCameraPositionChanges(callback)
    }

    override fun unsubscribeFromCameraPositionChanges(callback: MelnoTiaModel.CameraPositionChangedCallback) {
        engineDelegates.unsubscribeFromCameraPositionChanges(callback)
    }

    override fun subscribeToCurrentAudioRouteChanges(callback: MelnoTiaModel.CurrentAudioRouteChangedCallback) {
        engineDelegates.subscribeToCurrentAudioRouteChanges(callback)
    }

    override fun unsubscribeFromCurrentAudioRouteChanges(callback: MelnoTiaModel.CurrentAudioRouteChangedCallback) {
        engineDelegates.unsubscribeFromCurrentAudioRouteChanges(callback)
    }

    override fun subscribeToReceiveEngineErrors(callback: MelnoTiaModel.EngineErrorReceiveCallback) {
        engineDelegates.subscribeToReceiveEngineErrors(callback)
    }

    override fun unsubscribeFromReceiveEngineErrors(callback: MelnoTiaModel.EngineErrorReceiveCallback) {
        engineDelegates.unsubscribeFromReceiveEngineErrors(callback)
    }

    // endregion

    /**
     * Participants who may show themselves in the grid join as hosts, the others as audience, by
     * the same rule the participant was created with.
     */
    private fun getRole(room: Room): Role {
        // Uses the cached feature permissions for the room's role and type, with no network call.
        val permissions = staticInfoRepository.getCachedFeaturePermissions(room.role, room.type)
        return if (permissions.canShowSelfInGridOrDefault()) Role.HOST else Role.AUDIENCE
    }

    private fun updateMyPeerAppData(meetingRoomData: MeetingRoomData) {
        // Nothing is sent before a session exists.
        channelSession?.updateMyPeerAppData(createLocalPeerAppDataJson(meetingRoomData))
    }

    /**
     * The local peer's app data is the whole local state each time, so one update never drops a
     * field another one set.
     */
    private fun createLocalPeerAppDataJson(meetingRoomData: MeetingRoomData): JSONObject {
        // For example, with tempUsernameInRoom set, isNameChangedInCall is true and name comes
        // from the wrapper while originalName keeps roomUser.username; parentPeerId and
        // isModerator are always sent as null.
        val meetingRoomDataWrapper = MeetingRoomDataWrapper(meetingRoomData)
        val room = meetingRoomData.room
        val peerAppData = PeerAppData(
            roomId = room.id,
            spaceId = room.spaceId,
            userId = meetingRoomDataWrapper.userId,
            parentPeerId = null,
            name = meetingRoomDataWrapper.usernameInRoom,
            originalName = meetingRoomData.roomUser.username,
            isNameChangedInCall = meetingRoomData.tempUsernameInRoom != null,
            avatarUrl = meetingRoomDataWrapper.getUserAvatarUrl(),
            isVideoStreamingAllowed = meetingRoomData.localParticipantVideoStreamingAllowanceStatus,
            isAudioStreamingAllowed = meetingRoomData.localParticipantAudioStreamingAllowanceStatus,
            isHandRaised = meetingRoomData.localUserRaisedHandLocalStatus,
            handRaisedTimeInMillis = meetingRoomData.localUserHandRaisedTimeInMillis,
            isModerator = null,
            isOutOfScreen = meetingRoomData.isLocalUserOutOfScreen,
            joinApproval = meetingRoomData.localUserJoinApproval,
            roomRole = room.role,
        )
        return JsonConverter.convertToJson(peerAppData)
    }

    /**
     * Screen sharing follows the screen's orientation: 720x1080 in portrait, 1080x720 in
     * landscape.
     */
    private fun getScreenSharingOutputFormat(): VideoOutputFormat {
        val displayMetrics = context.resources.displayMetrics
        // A square display counts as portrait. A 1080x2400 screen is portrait and gets 720x1080,
        // while 2400x1080 gets 1080x720.
        val isLandscape = displayMetrics.widthPixels > displayMetrics.heightPixels
        val size = if (isLandscape) {
            VideoSize(width = SCREEN_SHARING_LONG_SIDE_IN_PX, height = SCREEN_SHARING_SHORT_SIDE_IN_PX)
        } else {
            VideoSize(width = SCREEN_SHARING_SHORT_SIDE_IN_PX, height = SCREEN_SHARING_LONG_SIDE_IN_PX)
        }
        return VideoOutputFormat(framerate = SCREEN_SHARING_FRAMERATE, size = size)
    }

    /**
     * A null id is never local, and before the session knows its own id no peer counts as local.
     */
    private fun isLocalPeer(peerId: PeerId?): Boolean = peerId != null && peerId == channelSession?.myPeerId

    /**
     * The first conversion of a peer stores the current time, and later conversions reuse it. So a
     * peer seen at 1000 ms still reports 1000 ms in every later event until peerDisconnected
     * removes it.
     */
    private fun SdkPeer.toPeer(): Peer = Peer(
        id = id,
        sdkPeer = this,
        peerAppData = JsonConverter.convertToPeerAppData(appData),
        connectionTimeInMillis = peerConnectionTimes.getOrPut(id) { System.currentTimeMillis() },
    )

    private fun createChannelSessionDelegate(
        callback: MelnoTiaModel.RoomEventCallback
    ): ChannelSessionDelegate = object : ChannelSessionDelegate {
        // The session delegate forwards every event to the room callback, turning SDK peers into
        // app peers through toPeer along the way.
        override fun onStatusChanged(status: ChannelSessionStatus) {
            callback.onSessionStatusChanged(status)
        }

        override fun peerJoined(peer: SdkPeer) {
            // The local peer's own join is reported separately from other participants' joins.
            if (isLocalPeer(peer.id)) {
                callback.onLocalParticipantJoinedToRoom(peer.toPeer())
            } else {
                callback.onParticipantJoinedToRoom(peer.toPeer())
            }
        }

        override fun peerDisconnected(peerId: PeerId) {
            // Removing the entry gives a rejoining peer a new connection time.
            peerConnectionTimes.remove(peerId)
            callback.onParticipantLeftFromRoom(peerId)
        }

        override fun peerCanStartVideo(peer: SdkPeer, mediaLabel: MediaLabel) {
            callback.onParticipantCanStartVideo(peer.toPeer(), mediaLabel)
        }

        override fun peerCanResumeVideo(peer: SdkPeer, mediaLabel: MediaLabel) {
            callback.onParticipantCanResumeVideo(peer.toPeer(), mediaLabel)
        }

        override fun peerCanPauseVideo(peer: SdkPeer, mediaLabel: MediaLabel) {
            callback.onParticipantCanPauseVideo(peer.toPeer(), mediaLabel)
        }

        override fun peerStartedAudio(peer: SdkPeer, mediaLabel: MediaLabel) {
            callback.onParticipantStartedAudio(peer.toPeer(), mediaLabel)
        }

        override fun peerResumedAudio(peer: SdkPeer, mediaLabel: MediaLabel) {
            callback.onParticipantResumedAudio(peer.toPeer(), mediaLabel)
        }

        override fun peerPausedAudio(peer: SdkPeer, mediaLabel: MediaLabel) {
            callback.onParticipantPausedAudio(peer.toPeer(), mediaLabel)
        }

        override fun peerStoppedAudio(peer: SdkPeer, mediaLabel: MediaLabel) {
            callback.onParticipantStoppedAudio(peer.toPeer(), mediaLabel)
        }

        override fun peerStartedVideo(peer: SdkPeer, mediaLabel: MediaLabel) {
            callback.onParticipantStartedVideo(peer.toPeer(), mediaLabel)
        }

        override fun peerResumedVideo(peer: SdkPeer, mediaLabel: MediaLabel) {
            callback.onParticipantResumedVideo(peer.toPeer(), mediaLabel)
        }

        override fun peerPausedVideo(peer: SdkPeer, mediaLabel: MediaLabel) {
            callback.onParticipantPausedVideo(peer.toPeer(), mediaLabel)
        }

        override fun peerStoppedVideo(peer: SdkPeer, mediaLabel: MediaLabel) {
            callback.onParticipantStoppedVideo(peer.toPeer(), mediaLabel)
        }

        /**
         * The local peer's volume is split from the remote ones; without it the local level is 0.
         */
        override fun peerVolumesUpdated(volumes: List<PeerVolume>) {
            // This can be null before the session knows its own id, and then the fallback volume
            // carries a null peer id.
            val myPeerId = channelSession?.myPeerId
            // At most the first local entry is used; any further local entries are discarded.
            val (localVolumes, remoteVolumes) = volumes.partition { isLocalPeer(it.peerId) }
            val localVolume = localVolumes.firstOrNull()
                ?: PeerVolume(peerId = myPeerId, producerId = null, label = MediaLabel.MICROPHONE, volume = 0L)
            callback.onPeerVolumesUpdated(remoteVolumes, localVolume)
        }

        override fun peerAppDataUpdated(peerId: PeerId, appData: JSONObject) {
            // App data arrives as JSON and is converted before reaching the callback.
            callback.onPeerAppDataUpdated(peerId, JsonConverter.convertToPeerAppData(appData), isLocalPeer(peerId))
        }

        override fun peerPermissionsUpdated(peerId: PeerId, permissions: List<PermissionMediaLabel>) {
            callback.onPeerPermissionsUpdated(peerId, permissions, isLocalPeer(peerId))
        }

        override fun stoppedLocalAudio(mediaLabel: MediaLabel, mediaSourceId: MediaSourceId) {
            callback.onLocalAudioStopped(mediaLabel, mediaSourceId)
        }

        override fun stoppedLocalVideo(mediaLabel: MediaLabel, mediaSourceId: MediaSourceId) {
            callback.onLocalVideoStopped(mediaLabel, mediaSourceId)
        }

        override fun forceStoppedLocalMedia(mediaLabel: MediaLabel) {
            callback.onForceStoppedLocalMedia(mediaLabel)
        }

        override fun onChannelErrorOccurred(error: ChannelError) {
            callback.onChannelErrorOccurred(error)
        }

        override fun disconnectedFromChannel() {
            callback.onDisconnectedFromRoom()
        }

        override fun connectedToChannel() {
            callback.onConnectedToRoom()
        }

        override fun reconnectedToChannel() {
            callback.onReconnectedToRoom()
        }

        override fun silenceHasBeenSet() {
            callback.onSilenceHasBeenSet()
        }

        override fun activityConfirmationAcquired() {
            callback.onActivityConfirmationAcquired()
        }

        override fun activityConfirmationExpired() {
            callback.onActivityConfirmationExpired()
        }

        override fun activityConfirmationRequired(confirmationData: ActivityConfirmationData) {
            // Only the remaining call time is passed on from the confirmation data.
            callback.onActivityConfirmationRequired(confirmationData.timeUntilEndOfCallInMillis)
        }

        override fun onCustomEventReceived(event: CustomEvent) {
            // Custom events carry the room-level updates that the session has no dedicated
            // delegate method for.
            onRoomEventReceived(event, callback)
        }
    }

    /**
     * Room events reach the app as the channel's custom events; an event without data is dropped.
     */
    private fun onRoomEventReceived(event: CustomEvent, callback: MelnoTiaModel.RoomEventCallback) {
        val data = event.data ?: return
        // An event this app does not know, such as a newer server's, is skipped
        when (event.getEventType() ?: return) {
            CustomEventType.UPDATE_PARTICIPANT -> {
                // A participant update either tells of a participant the admin disconnected or of
                // one moved to another room.
                val disconnectEvent = JsonConverter.convertToDisconnectEvent(data)
                if (disconnectEvent != null) {
                    callback.onParticipantDisconnectedByAdmin(disconnectEvent.participantId)
                } else {
                    val updateRoomEvent = JsonConverter.convertToUpdateRoomEvent(data)
                    // A room move missing either the participant id or the room id is dropped.
                    val participantId = updateRoomEvent.participantId ?: return
                    val roomId = updateRoomEvent.roomId ?: return
                    callback.onParticipantRoomUpdated(participantId, roomId)
                }
            }

            CustomEventType.NEW_REACTION -> {
                // Data that does not convert to a reaction with a type is ignored.
                val reactionType = JsonConverter.convertToPeerReaction(data)?.reactionType ?: return
                callback.onIncomingReactionEventReceived(reactionType)
            }

            CustomEventType.ANNOUNCEMENTS_UPDATED -> {
                // Data that does not convert to announcements is dropped.
                val announcements = JsonConverter.convertToAnnouncements(data) ?: return
                callback.onAnnouncementsUpdated(announcements)
            }

            CustomEventType.DEMONSTRATIONS_UPDATED ->
                callback.onDemonstrationsUpdated(JsonConverter.convertToDemonstrations(data))

            CustomEventType.BREAKOUT_ROOMS_SESSION -> {
                val breakoutRoomsSession = JsonConverter.convertToBreakoutRoomsSession(data)
                when (breakoutRoomsSession.status) {
                    // A start with no room list is reported as an empty list, and a null status is
                    // ignored.
                    BreakoutRoomsSessionStatus.START ->
                        callback.onBreakoutRoomsStart(breakoutRoomsSession.breakoutRooms.orEmpty())
                    BreakoutRoomsSessionStatus.STOP -> callback.onBreakoutRoomsStop()
                    null -> Unit
                }
            }

            CustomEventType.SWITCH_OFF_PARTICIPANTS_MEDIA ->
                callback.onMediaSourcesDisablingEventReceived(JsonConverter.convertToMediaSourcesDisablingData(data))

            CustomEventType.ROOM_RECORD ->
                callback.onRoomRecordStateUpdated(JsonConverter.convertToRoomRecordData(data))

            CustomEventType.RESTRICTIONS_UPDATED -> {
                // An update without a restriction is dropped.
                val callRestriction = JsonConverter.convertToCallRestrictionEvent(data).restriction ?: return
                callback.onCallRestrictionsUpdated(callRestriction)
            }

            CustomEventType.UPDATE_ROOM_PARTICIPANTS_COUNT ->
                callback.onParticipantsCountUpdated(JsonConverter.convertToParticipantsCountData(data))
        }
    }
}

/*
 * Starts StandInServer and a fresh Koin graph from the app's network, repositories, model and
 * database modules, signs Anna in and loads room-daily as a Success result. The meeting-room
 * MelnoTiaModel then goes through engine setup, error subscription, participant creation,
 * signaling-token fetch, local sources and connectToRoom, in that order. The created participant
 * is stored on meetingRoomData before that same object is passed to the authentication fetch. Room
 * events go to a reflective proxy that appends them as strings to a shared list, and await polls
 * that list while idling the main looper. Engine errors collected over the whole run must be empty
 * at the end.
 */
package space.melnotia.app.mvp.models.melnotia

import android.Manifest
import android.os.Looper
import com.google.gson.Gson
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import space.melnotia.app.application.App
import space.melnotia.app.data.entities.room.JoinApproval
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.RoomTicket
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.di.databaseModule
import space.melnotia.app.di.modelModule
import space.melnotia.app.di.networkModule
import space.melnotia.app.di.repositoriesModule
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.domain.results.auth.ParticipantAuthenticationExecutionResult
import space.melnotia.app.domain.results.participant.CreateParticipantExecutionResult
import space.melnotia.app.mvp.models.auth.AuthModel
import space.melnotia.app.mvp.models.room.auth.RoomAuthenticationModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationType
import space.melnotia.sdk.engine.MelnoTiaEngineError
import space.melnotia.sdk.media.audio.AudioSource
import space.melnotia.sdk.media.video.VideoSource
import space.melnotia.sdk.media.video.visual_effects.VideoSourceType
import standin.StandInServer

/**
 * The meeting room's MelnoTiaModel against the server stand-in, joined the way the room presenter
 * joins: participant, signaling token, microphone and camera, channel; then a second peer whose
 * audio is consumed, and the disconnect.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MelnoTiaModelProdTest {

    @After
    fun tearDown() {
        // Stops the graph this test started, so a later test's application can start its own.
        stopKoin()
    }

    @Test
    fun joinsWithMicrophoneAndCameraConsumesASecondPeerAndDisconnects() {
        StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        // The runner's application is a plain android.app.Application and not App, so App.context
        // is set by hand.
        App.context = app
        SignedInApp.givePhoneDevices(app, Manifest.permission.BLUETOOTH_CONNECT)
        // Stops any graph that is still running, because startKoin fails while a global Koin
        // context is already started.
        stopKoin()
        val koin = startKoin {
            androidContext(app)
            modules(networkModule, repositoriesModule, modelModule, databaseModule)
        }.koin

        // onMain returns only once the suspend call has completed.
        assertTrue(onMain { koin.get<AuthModel>().signIn("anna@example.com", "password1") } is ExecutionResult.Success)
        // The cast fails the test right here, with a ClassCastException, when the room lookup does
        // not return Success.
        val room = (onMain { koin.get<SpacesModel>().getRoomById("space-main", "room-daily") } as ExecutionResult.Success).data
        val meetingRoomData = MeetingRoomData(
            room = room,
            ticket = RoomTicket(null),
            roomEntranceNavigationType = RoomEntranceNavigationType.GoToAnyRoomInSpace(),
            localUserJoinApproval = JoinApproval.NOT_NEEDED,
            roomUser = Gson().fromJson("""{"id":"user-anna","username":"Anna"}""", User::class.java),
        )
        val model = koin.get<MelnoTiaModel>(named("MEETING_ROOM"))
        val errors = CopyOnWriteArrayList<MelnoTiaEngineError>()
        // The engine is set up for this room before errors are subscribed to and before any source
        // is started.
        model.initMelnoTiaEngine(room)
        model.subscribeToReceiveEngineErrors(object : MelnoTiaModel.EngineErrorReceiveCallback {
            override fun onErrorReceived(error: MelnoTiaEngineError) {
                errors.add(error)
            }
        })

        val participant = onMain { model.createLocalParticipant(meetingRoomData) }
        // The cast fails the test here if the participant was not created.
        meetingRoomData.localParticipant = (participant as CreateParticipantExecutionResult.Success).participant
        val authentication = onMain { koin.get<RoomAuthenticationModel>().fetchParticipantAuthenticationData(meetingRoomData) }
        val signalingToken = (authentication as ParticipantAuthenticationExecutionResult.Success).authenticationData.signalingToken

        // Plain vars set by the callbacks; nothing is awaited before the assertNotNull checks, so
        // they pass only if the callbacks run within the start calls.
        var audioSource: AudioSource? = null
        var videoSource: VideoSource? = null
        model.startLocalAudioSource(object : MelnoTiaModel.StartLocalAudioSourceCallback {
            override fun onLocalAudioSourceStarted(source: AudioSource) {
                audioSource = source
            }
        })
        model.startLocalCameraVideoSource(emptyList(), VideoSourceType.CAMERA, object : MelnoTiaModel.StartLocalCameraVideoSourceCallback {
            override fun onLocalCameraVideoSourceStarted(source: VideoSource) {
                videoSource = source
            }
        })
        assertNotNull(audioSource)
        assertNotNull(videoSource)

        // Every room event is recorded by name, a status change with its status
        val events = CopyOnWriteArrayList<String>()
        // A java.lang.reflect.Proxy implements every RoomEventCallback method with one handler. It
        // returns null, which fits only methods with no return value.
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MelnoTiaModel.RoomEventCallback::class.java)) { _, method, args ->
            events.add(if (method.name == "onSessionStatusChanged") "${method.name}:${args[0]}" else method.name)
            null
        } as MelnoTiaModel.RoomEventCallback
        model.connectToRoom(meetingRoomData, signalingToken, callback)

        // Each await checks only that its event is present, not its position, so these lines order
        // the test's steps rather than the events.
        await(events, "onSessionStatusChanged:STARTED")
        await(events, "onConnectedToRoom")
        await(events, "onLocalParticipantJoinedToRoom")
        // channelId!! throws if the room has no channel id.
        val boris = StandInServer.addRemotePeer(room.channelId!!, "Boris")
        await(events, "onParticipantJoinedToRoom")
        await(events, "onParticipantStartedAudio")
        StandInServer.removeRemotePeer(boris)
        await(events, "onParticipantLeftFromRoom")

        // Leaving of its own accord, the session stops (onDisconnectedFromRoom tells of the server's disconnect)
        model.disconnectFromRoom()
        await(events, "onSessionStatusChanged:STOPPED")
        // The message prints every error collected since the subscription made before connecting.
        assertTrue("engine errors: $errors", errors.isEmpty())
    }

    /** Runs a suspend call on the main thread while the main looper runs: Retrofit answers there. */
    private fun <T> onMain(call: suspend () -> T): T {
        // Polls every 10 ms with no deadline, so a call that never completes hangs the test
        // instead of failing it.
        val result = MainScope().async { call() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.getCompleted()
    }

    private fun await(events: List<String>, event: String) {
        // A 60-second limit per event; on timeout the assertion names the missing event and lists
        // the events seen so far.
        val deadline = System.currentTimeMillis() + 60_000
        while (event !in events) {
            assertTrue("no $event in $events", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}

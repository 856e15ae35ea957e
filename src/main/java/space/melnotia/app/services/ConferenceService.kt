/*
 * Foreground service that keeps an ongoing conference or webinar notification showing and plays
 * feedback for control events. onStartCommand reads the room type from the start intent, picks a
 * NotificationCause and calls startForeground. onCreate starts collecting
 * ConferenceServiceControlModel events in a main-thread scope. PlaySound events either play a raw
 * sound or vibrate, depending on the current audio route. onDestroy cancels that scope and
 * releases the sound and vibration managers.
 */
package space.melnotia.app.services

import android.Manifest
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import space.melnotia.app.R
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.mvp.models.conference_service.ConferenceServiceControlEvent
import space.melnotia.app.mvp.models.conference_service.ConferenceServiceControlModel
import space.melnotia.app.notifications.ConferenceNotificationCreator
import space.melnotia.app.notifications.NotificationCause
import space.melnotia.app.notifications.NotificationId.CONFERENCE_SERVICE_NOTIFICATION_ID
import space.melnotia.app.ui.data.entities.room.SoundTrigger
import space.melnotia.app.ui.extensions.MediaPlayerManager
import space.melnotia.app.ui.extensions.VibrationManager
import space.melnotia.sdk.media.audio.AudioRouteKind

class ConferenceService : Service() {

    /**
     * These are nullable so onDestroy can drop them; calls made through ?. do nothing once they
     * are cleared.
     */
    private var vibrationManager: VibrationManager? = null
    private var mediaPlayerManager: MediaPlayerManager? = null

    private val controlModel: ConferenceServiceControlModel by inject()

    /**
     * This scope runs on the main thread and is cancelled in onDestroy, which also ends the event
     * collection.
     */
    private var conferenceServiceScope: CoroutineScope = MainScope()

    override fun onCreate() {
        super.onCreate()
        vibrationManager = VibrationManager()
        mediaPlayerManager = MediaPlayerManager()
        subscribeToScreenSharingControlEvents()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(intent)
        // START_STICKY lets the system restart the service after it is killed. That restart can
        // deliver a null intent, which startForeground maps to ONGOING_CONFERENCE.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        conferenceServiceScope.cancel()
        destroyMediaPlayerManager()
        destroyVibrationManager()
    }

    private fun startForeground(intent: Intent?) {
        // getSerializableExtra with a class argument exists only from API 33. The older form is
        // cast with as?, so a missing or wrongly typed extra gives null.
        val roomType = intent?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializableExtra("ROOM_TYPE", RoomType::class.java)
            } else {
                it.getSerializableExtra("ROOM_TYPE") as? RoomType
            }
        }
        // Example: a null intent or a missing extra gives ONGOING_CONFERENCE, and LESSON gives it
        // too. WEBINAR gives ONGOING_WEBINAR. Any other RoomType throws
        // NoWhenBranchMatchedException out of onStartCommand.
        val notificationCause = when {
            roomType == null -> NotificationCause.ONGOING_CONFERENCE
            roomType == RoomType.LESSON -> NotificationCause.ONGOING_CONFERENCE
            roomType == RoomType.WEBINAR -> NotificationCause.ONGOING_WEBINAR
            else -> throw NoWhenBranchMatchedException()
        }
        val notification = ConferenceNotificationCreator.createNotification(
            cause = notificationCause
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(
                CONFERENCE_SERVICE_NOTIFICATION_ID,
                notification,
                getServiceType()
            )
        } else {
            startForeground(
                CONFERENCE_SERVICE_NOTIFICATION_ID,
                notification
            )
        }
    }

    private fun getServiceType(): Int {
        // Android 14 rejects the microphone type unless RECORD_AUDIO is granted. When the
        // permission is denied, only MEDIA_PLAYBACK is claimed; when it is granted, MEDIA_PLAYBACK
        // is combined with MICROPHONE.
        return if (isRecordAudioPermissionDenied()) {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
        } else {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
        }
    }

    private fun isRecordAudioPermissionDenied(): Boolean {
        return applicationContext.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED
    }

    private fun subscribeToScreenSharingControlEvents() {
        conferenceServiceScope.launch {
            controlModel.subscribeToConferenceServiceControlEvents().collect {
                // PlaySound is the only event handled here, and the collection runs until the
                // scope is cancelled.
                when (it) {
                    is ConferenceServiceControlEvent.PlaySound -> onPlaySoundControlEventReceived(it)
                }
            }
        }
    }

    private fun onPlaySoundControlEventReceived(event: ConferenceServiceControlEvent.PlaySound) {
        playSound(event.trigger, event.currentAudioRouteKind)
    }

    private fun playSound(trigger: SoundTrigger, currentAudioRouteKind: AudioRouteKind) {
        when (currentAudioRouteKind) {
            // With no audible route, Muted or Nothing, the user gets a 300 ms vibration instead of
            // a sound. Stopping first restarts any vibration already running.
            AudioRouteKind.Muted, AudioRouteKind.Nothing -> {
                vibrationManager?.run {
                    stopVibration()
                    startVibration(DEFAULT_VIBRATION_DURATION_IN_MILLIS)
                }
            }

            else -> {
                val soundRes = when (trigger) {
                    SoundTrigger.SCREEN_SHARING -> R.raw.tada
                    SoundTrigger.RAISED_HAND -> R.raw.blink
                }
                mediaPlayerManager?.playSound(soundRes)
            }
        }
    }

    private fun destroyMediaPlayerManager() {
        mediaPlayerManager?.stopSound()
        mediaPlayerManager = null
    }

    private fun destroyVibrationManager() {
        vibrationManager?.stopVibration()
        vibrationManager = null
    }

    private companion object {
        private const val DEFAULT_VIBRATION_DURATION_IN_MILLIS = 300L
    }
}

/*
 * Small View helpers that compare size and position, plus wrappers that add or remove a WebRTC
 * sink on a track and report any Throwable to Firebase Crashlytics instead of letting it
 * propagate.
 */
@file:JvmName("PeerViewKt")

package space.melnotia.sdk.view

import android.view.View
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.webrtc.VideoSink
import org.webrtc.VideoTrack

internal fun View.hasDifferentSize(width: Int, height: Int): Boolean =
    this.width != width ||
    this.height != height

internal fun View.hasDifferentPosition(positionX: Float, positionY: Float): Boolean =
    this.x != positionX ||
    this.y != positionY

/**
 * A failing addSink is recorded and swallowed, so the caller goes on as if the sink was attached.
 */
internal fun VideoTrack.addSinkSafety(videoSink: VideoSink?) {
    try {
        addSink(videoSink)
    } catch (t: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(t)
    }
}

internal fun VideoTrack.removeSinkSafety(videoSink: VideoSink?) {
    try {
        removeSink(videoSink)
    } catch (t: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(t)
    }
}

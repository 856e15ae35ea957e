/*
 * Round-trips a fully built Native analytics message through its protobuf bytes and compares
 * toStringData with one expected line. Every field is set, and all but isFullscreen hold
 * non-default values, so a field dropped on the wire or skipped by toStringData shows up as a
 * mismatch. The line lists Message.field: value pairs, joined by semicolons, in the order the
 * builders set them.
 */
package io.evrimex.sdk.analytics

import com.google.protobuf.ByteString
import io.evrimex.sdk.analytics.proto.Device
import io.evrimex.sdk.analytics.proto.Native
import io.evrimex.sdk.analytics.proto.Playback
import io.evrimex.sdk.analytics.proto.Player
import io.evrimex.sdk.analytics.proto.Session
import io.evrimex.sdk.analytics.proto.Video
import org.junit.Assert.assertEquals
import org.junit.Test

class EvrimexAnalyticsExtensionsTest {

    @Test
    fun nativeMessageReadsBackThroughItsWireFormat() {
        val message = Native.newBuilder()
            .setEvent("play")
            .setValue(1.5F)
            .setVideo(Video.newBuilder().setSource("broadcast").setDuration(300))
            .setPlayer(Player.newBuilder().setType("android").setVersion("1.0"))
            .setDevice(
                Device.newBuilder().setOS("Android").setOSVersion("15")
                    .setScreenWidth(1080).setScreenHeight(2400)
            )
            .setSession(
                Session.newBuilder().setID(ByteString.copyFromUtf8("session-1")).setType("live")
                    .setViewID(ByteString.copyFromUtf8("view-7")).setWatchedDuration(42)
            )
            .setPlayback(
                Playback.newBuilder().setRate(1.25F).setVolume(80).setQuality("720p")
                    .setIsMuted(true).setIsFullscreen(false)
                    .setPreviewPosition(10).setCurrentPosition(20)
            )
            .build()

        // Parsing back means the summary comes from decoded data, not from the builder's objects.
        val parsed = Native.parseFrom(message.toByteArray())

        // Floats print as 1.5 and 1.25, and the ByteString ids as their UTF-8 text.
        assertEquals(
            "Event: play; Value: 1.5; Video.source: broadcast; Video.duration: 300; " +
                "Player.type: android; Player.version: 1.0; Device.os: Android; " +
                "Device.osVersion: 15; Device.screenWidth: 1080; Device.screenHeight: 2400; " +
                "Session.id: session-1; Session.type: live; Session.viewId: view-7; " +
                "Session.watchedDuration: 42; Playback.rate: 1.25; Playback.volume: 80; " +
                "Playback.quality: 720p; Playback.isMuted: true; Playback.isFullscreen: false; " +
                "Playback.previewPosition: 10; Playback.currentPosition: 20",
            parsed.toStringData()
        )
    }
}

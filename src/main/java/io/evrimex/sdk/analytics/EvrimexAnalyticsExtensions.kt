/*
 * Turns a Native analytics message into one readable line of "Label: value" pairs. The pairs run
 * in a fixed order: event, value, video, player, device, session, then playback fields.
 */
package io.evrimex.sdk.analytics

import io.evrimex.sdk.analytics.proto.Native

/**
 * Pairs are joined with "; " and the last pair has no trailing separator, so the output ends right
 * after the current position. Session id and viewId are decoded as UTF-8 text instead of being
 * printed as raw byte objects.
 */
fun Native.toStringData(): String = "Event: ${getEvent()}; " +
        "Value: ${getValue()}; " +
        "Video.source: ${getVideo().getSource()}; " +
        "Video.duration: ${getVideo().getDuration()}; " +
        "Player.type: ${getPlayer().getType()}; " +
        "Player.version: ${getPlayer().getVersion()}; " +
        "Device.os: ${getDevice().getOS()}; " +
        "Device.osVersion: ${getDevice().getOSVersion()}; " +
        "Device.screenWidth: ${getDevice().getScreenWidth()}; " +
        "Device.screenHeight: ${getDevice().getScreenHeight()}; " +
        "Session.id: ${getSession().getID().toStringUtf8()}; " +
        "Session.type: ${getSession().getType()}; " +
        "Session.viewId: ${getSession().getViewID().toStringUtf8()}; " +
        "Session.watchedDuration: ${getSession().getWatchedDuration()}; " +
        "Playback.rate: ${getPlayback().getRate()}; " +
        "Playback.volume: ${getPlayback().getVolume()}; " +
        "Playback.quality: ${getPlayback().getQuality()}; " +
        "Playback.isMuted: ${getPlayback().getIsMuted()}; " +
        "Playback.isFullscreen: ${getPlayback().getIsFullscreen()}; " +
        "Playback.previewPosition: ${getPlayback().getPreviewPosition()}; " +
        "Playback.currentPosition: ${getPlayback().getCurrentPosition()}"

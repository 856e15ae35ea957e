// Stand-in for the Evrimex video-player SDK's player (io.evrimex.sdk, not served by any registry).
// The player engine and its video-hosting service can't be had: it keeps the loaded video, its
// control settings and its playing state, and plays nothing.
package io.evrimex.sdk.player

import android.content.Context
import io.evrimex.sdk.models.videos.EvrimexVideo

class EvrimexVideoPlayer(val context: Context) {

    private var showFullscreen = true
    private var showOptions = true
    private var showSubtitles = true

    var video: EvrimexVideo? = null
        private set

    var isPlaying = false
        private set

    fun setShowFullscreen(show: Boolean) {
        showFullscreen = show
    }

    fun setShowOptions(show: Boolean) {
        showOptions = show
    }

    fun setShowSubtitles(show: Boolean) {
        showSubtitles = show
    }

    /**
     * Answers with the video of [videoId]; a blank id names no video and goes to [onFailed].
     */
    fun loadVideo(
        videoId: String,
        onSuccess: ((EvrimexVideo) -> Unit)? = null,
        onFailed: ((Throwable) -> Unit)? = null
    ) {
        if (videoId.isBlank()) {
            onFailed?.invoke(IllegalArgumentException("No video with id \"$videoId\""))
            return
        }
        isPlaying = false
        val loadedVideo = EvrimexVideo(id = videoId)
        video = loadedVideo
        onSuccess?.invoke(loadedVideo)
    }

    fun play() {
        if (video != null) isPlaying = true
    }

    fun stop() {
        isPlaying = false
    }
}

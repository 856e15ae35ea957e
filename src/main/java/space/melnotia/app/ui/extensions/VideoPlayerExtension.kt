/*
 * Wraps one video player, created at construction with its fullscreen, options and subtitle
 * controls hidden, and forwards video loading, playback and view attachment to it.
 */
package space.melnotia.app.ui.extensions

import android.content.Context

import io.evrimex.sdk.models.videos.EvrimexVideo
import io.evrimex.sdk.player.EvrimexVideoPlayer
import io.evrimex.sdk.view.EvrimexPlayerView

class VideoPlayerExtension(context: Context) {

    private var evrimexVideoPlayer: EvrimexVideoPlayer? = null

    init {
        evrimexVideoPlayer = EvrimexVideoPlayer(context).apply {
            setShowFullscreen(false)
            setShowOptions(false)
            setShowSubtitles(false)
        }
    }

    /**
     * Moves the single player from one view to another instead of creating a new player for the
     * new view.
     */
    fun switchTargetView(oldPlayerView: EvrimexPlayerView, newPlayerView: EvrimexPlayerView) {
        evrimexVideoPlayer?.let {
            EvrimexPlayerView.switchTargetView(oldPlayerView, newPlayerView, it)
        }
    }

    fun destroyVideoPlayer() {
        // The player is stopped and the reference dropped; every later call then does nothing.
        evrimexVideoPlayer?.stop()
        evrimexVideoPlayer = null
    }

    fun playVideo() {
        evrimexVideoPlayer?.play()
    }

    fun stopVideo() {
        evrimexVideoPlayer?.stop()
    }

    fun setPlayerToView(evrimexPlayerView: EvrimexPlayerView?) {
        // Does nothing for a null view; after destroyVideoPlayer it passes a null player to the
        // view.
        evrimexPlayerView?.setPlayer(evrimexVideoPlayer)
    }

    fun loadVideo(
        videoId: String,
        onSuccess: ((EvrimexVideo) -> Unit)? = null,
        onFailed: ((Throwable) -> Unit)? = null
    ) {
        // The callbacks are passed straight through, so after destruction neither of them is ever
        // called.
        evrimexVideoPlayer?.loadVideo(videoId, onSuccess, onFailed)
    }
}

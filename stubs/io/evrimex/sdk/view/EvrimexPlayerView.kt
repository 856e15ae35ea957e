// Stand-in for the Evrimex video-player SDK's player view (io.evrimex.sdk, not served by any
// registry): a plain container that holds the player it is given; it draws no video.
package io.evrimex.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import io.evrimex.sdk.player.EvrimexVideoPlayer

class EvrimexPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var player: EvrimexVideoPlayer? = null

    fun getPlayer(): EvrimexVideoPlayer? = player

    fun setPlayer(player: EvrimexVideoPlayer?) {
        this.player = player
    }

    companion object {
        /**
         * Moves [player] from [oldPlayerView] to [newPlayerView], keeping its video and state.
         */
        @JvmStatic
        fun switchTargetView(
            oldPlayerView: EvrimexPlayerView?,
            newPlayerView: EvrimexPlayerView?,
            player: EvrimexVideoPlayer
        ) {
            if (oldPlayerView === newPlayerView) return
            oldPlayerView?.setPlayer(null)
            newPlayerView?.setPlayer(player)
        }
    }
}

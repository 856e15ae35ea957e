/*
 * Runs the broadcast demonstration area of the meeting room screen. It attaches the player view to
 * the video extension, loads and plays a demonstration's video, and shows or hides the container.
 * Construction wires up the player and a double-tap detector, show() starts loading, and hide() or
 * destroy() stop playback. Load failures and double taps go back through the listener.
 */
package space.melnotia.app.ui.views.room

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.isVisible
import io.evrimex.sdk.view.EvrimexPlayerView
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.databinding.MeetingRoomFragmentBinding
import space.melnotia.app.ui.extensions.VideoPlayerExtension

class MeetingRoomBroadcastDemonstration(
    private val binding: MeetingRoomFragmentBinding?,
    private val videoPlayerExtension: VideoPlayerExtension?,
    private val listener: MeetingRoomBroadcastDemonstrationListener
) {
    private var evrimexPlayerView: EvrimexPlayerView? = binding?.evrimexPlayerView

    init {
        setPlayerToView()
        setupListeners()
    }

    fun show(demonstration: Demonstration) {
        val videoId = getVideoId(demonstration)
        // Only broadcast demonstrations with a non-empty embed alias are shown. Anything else
        // returns without changing visibility or playback.
        if (videoId.isNullOrEmpty()) return

        loadVideo(demonstration)
        // The container becomes visible right away, without waiting for the load callbacks.
        setViewVisibility(true)
    }

    fun hide() {
        setViewVisibility(false)
        videoPlayerExtension?.stopVideo()
    }

    /**
     * Stops playback but, unlike hide(), leaves the container's visibility as it is.
     */
    fun destroy() {
        videoPlayerExtension?.stopVideo()
    }

    private fun getVideoId(demonstration: Demonstration): String? =
        (demonstration as? Demonstration.BroadcastDemonstration)?.data?.embedAlias

    private fun setPlayerToView() {
        videoPlayerExtension?.setPlayerToView(evrimexPlayerView)
    }

    private fun loadVideo(demonstration: Demonstration) {
        // The !! holds because show() checks the id first. Any other caller must make the same
        // check.
        val videoId = getVideoId(demonstration)!!
        videoPlayerExtension?.loadVideo(
            videoId = videoId,
            onSuccess = { video ->
                if (video != null)
                    videoPlayerExtension?.playVideo()
            },
            onFailed = {
                listener.onBroadcastDemonstrationLoadingError(demonstration)
            }
        )
    }

    private fun setViewVisibility(isVisible: Boolean) {
        binding?.broadcastDemonstrationContainerView?.isVisible = isVisible
    }

    private fun setupListeners() {
        val gestureDetector = createGestureDetector()

        evrimexPlayerView?.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            // Returning true consumes every touch, so the player view itself sees none. The
            // detector receives all events so it can recognise double taps.
            true
        }
    }

    private fun createGestureDetector(): GestureDetector {
        return GestureDetector(evrimexPlayerView?.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                listener.onBroadcastDemonstrationDoubleClicked()
                return super.onDoubleTap(e)
            }
        })
    }

    interface MeetingRoomBroadcastDemonstrationListener {
        fun onBroadcastDemonstrationLoadingError(demonstration: Demonstration)
        fun onBroadcastDemonstrationDoubleClicked()
    }
}

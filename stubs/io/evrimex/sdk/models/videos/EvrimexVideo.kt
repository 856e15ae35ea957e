// Stand-in for the Evrimex video-player SDK's video model (io.evrimex.sdk, not served by any
// registry): the video that EvrimexVideoPlayer.loadVideo answers with.
package io.evrimex.sdk.models.videos

data class EvrimexVideo(
    val id: String
)

package space.melnotia.app.analytics.entities.media

/**
 * Describes one track counted as dead in a media tracks report.
 */
data class DeadTrack(
    /**
     * Id of the peer who published this track.
     */
    val peerId: String,

    /**
     * Id of the track.
     */
    val trackId: String,

    /**
     * `id` is undefined - field is null
     */
    val trackLabel: String?
)

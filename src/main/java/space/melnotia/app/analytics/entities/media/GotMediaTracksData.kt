package space.melnotia.app.analytics.entities.media

/**
 * Payload for one media tracks attempt; deadTracks may be empty.
 */
data class GotMediaTracksData(
    /**
     * First attempt or second
     */
    val attempt: GotMediaTracksAttempt,

    /**
     * Count of peers
     */
    val peersCount: Int,

    /**
     * Count of tracks
     */
    val tracksCount: Int,

    /**
     * Dead tracks
     */
    val deadTracks: List<DeadTrack>
)

package space.melnotia.sdk.media

import java.util.UUID

/**
 * A source made without an id gets a random one, so every local source is told apart.
 */
data class MediaSourceId(val value: String = UUID.randomUUID().toString())

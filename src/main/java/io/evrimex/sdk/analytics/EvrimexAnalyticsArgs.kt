/*
 * Carries one snapshot of player playback state. Every field has a default, so callers can pass
 * only the values they know.
 */
package io.evrimex.sdk.analytics

import io.evrimex.sdk.extensions.EMPTY

data class EvrimexAnalyticsArgs(
    val duration: Int = 0,
    val rate: Float = 0.0F,
    val volume: Int = 0,
    val quality: String = String.EMPTY,
    val isMuted: Boolean = false,
    val isFullScreen: Boolean = false,
    val previewPosition: Int = 0,
    val currentPosition: Int = 0
)

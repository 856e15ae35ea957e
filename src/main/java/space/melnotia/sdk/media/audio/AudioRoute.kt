/*
 * One audio route: its kind and whether it is current.
 */
package space.melnotia.sdk.media.audio

data class AudioRoute(
    val isCurrent: Boolean,
    val kind: AudioRouteKind,
)

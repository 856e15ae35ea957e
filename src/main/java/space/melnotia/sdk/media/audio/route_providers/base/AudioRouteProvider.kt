/*
 * Describes an audio route by its kind, whether it can be active, and whether it is available.
 */
package space.melnotia.sdk.media.audio.route_providers.base

import space.melnotia.sdk.media.audio.AudioRouteKind

interface AudioRouteProvider {
    fun getRouteKind(): AudioRouteKind
    fun canBeActive(): Boolean
    fun isAvailable(): Boolean
}

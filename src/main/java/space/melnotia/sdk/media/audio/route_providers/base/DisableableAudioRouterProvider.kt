/*
 * Declares a route provider that can be switched off by a single call.
 */
package space.melnotia.sdk.media.audio.route_providers.base

interface DisableableAudioRouterProvider {
    fun disable()
}

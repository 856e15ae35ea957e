/*
 * Contract for reading and changing the audio route. Current and available routes are read as
 * properties, and changes are pushed to two optional delegates. A route switch reports success,
 * failure or already-current through an optional callback.
 */
package space.melnotia.sdk.media.audio

interface AudioRouter {

    interface CurrentRouteChangedDelegate {

        fun currentRouteChanged(currentRoute: AudioRoute)

    }

    interface AvailableRoutesChangedDelegate {

        fun availableRoutesChanged(availableRoutes: List<AudioRoute>)

    }

    interface UpdateCurrentRouteCallback {

        fun onCurrentRouteUpdated(audioRoute: AudioRoute)

        fun onCurrentRouteUpdateError()

        fun onRouteAlreadyCurrent()

    }

    val currentRoute: AudioRoute

    val availableRoutes: List<AudioRoute>

    fun setCurrentRouteChangedDelegate(
        delegate: CurrentRouteChangedDelegate?,
    )

    fun setAvailableRoutesChangedDelegate(
        delegate: AvailableRoutesChangedDelegate?,
    )

    fun updateCurrentRoute(
        route: AudioRoute,
        callback: UpdateCurrentRouteCallback? = null,
    )

}

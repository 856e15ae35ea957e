/*
 * Stores the two audio router delegates behind weak references, so registering a delegate does not
 * keep it alive. Each setter replaces the whole reference. Getters return null when nothing is set
 * or the delegate has been garbage collected, so callers must hold their own strong reference.
 */
package space.melnotia.sdk.media.audio

import java.lang.ref.WeakReference

class AudioRouterDelegates {

    private var currentRouteChangedDelegateWeakReference: WeakReference<AudioRouter.CurrentRouteChangedDelegate?> = WeakReference(null)
    private var availableRoutesChangedDelegateWeakReference: WeakReference<AudioRouter.AvailableRoutesChangedDelegate?> = WeakReference(null)


    fun getCurrentRouteChangedDelegate(): AudioRouter.CurrentRouteChangedDelegate? {
        return currentRouteChangedDelegateWeakReference.get()
    }

    fun getAvailableRoutesChangedDelegate(): AudioRouter.AvailableRoutesChangedDelegate? {
        return availableRoutesChangedDelegateWeakReference.get()
    }

    fun setCurrentRoutesChangedDelegate(
        delegate: AudioRouter.CurrentRouteChangedDelegate?,
    ) {
        currentRouteChangedDelegateWeakReference = WeakReference(delegate)
    }

    fun setAvailableRoutesChangedDelegate(
        delegate: AudioRouter.AvailableRoutesChangedDelegate?,
    ) {
        availableRoutesChangedDelegateWeakReference = WeakReference(delegate)
    }

}

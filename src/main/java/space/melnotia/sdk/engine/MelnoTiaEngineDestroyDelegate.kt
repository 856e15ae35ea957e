/*
 * Single-method callback type accepted, possibly null, by MelnoTiaEngine.destroy.
 */
package space.melnotia.sdk.engine

interface MelnoTiaEngineDestroyDelegate {

    fun onDestroyed()

}

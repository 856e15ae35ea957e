/*
 * Callback contract reporting engine failures as MelnoTiaEngineError values.
 */
package space.melnotia.sdk.engine

interface MelnoTiaEngineDelegate {
    fun engineFailed(error: MelnoTiaEngineError)
}

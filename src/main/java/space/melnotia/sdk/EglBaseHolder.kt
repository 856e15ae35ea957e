/*
 * Shares one EglBase across all engines through companion state. The EglBase is created lazily on
 * first read of instance. Engine create and destroy callbacks move a counter, and once it falls to
 * zero or below the EglBase is released and cleared, so the next read builds a new one.
 */
package space.melnotia.sdk

import org.webrtc.EglBase

internal class EglBaseHolder {
    val instance: EglBase
        get() = getInstance()

    fun onMelnoTiaEngineCreated() {
        increaseMelnoTiaEngineCount()
    }

    fun onMelnoTiaEngineDestroyed() {
        decreaseMelnoTiaEngineCount()

        if (noMoreMelnoTiaEngines()) {
            destroyInstance()
        }
    }

    companion object {
        private var eglBase: EglBase? = null
        private var melnoTiaEnginesCount = 0

        // Prevents parallel EglBase creation.
        @Synchronized
        private fun getInstance(): EglBase {
            if (eglBase == null) {
                eglBase = EglBase.create()
            }

            return checkNotNull(eglBase)
        }

        private fun increaseMelnoTiaEngineCount() {
            melnoTiaEnginesCount++
        }

        private fun decreaseMelnoTiaEngineCount() {
            melnoTiaEnginesCount--
        }

        /**
         * Uses <= rather than == so that extra destroy calls still count as none left.
         */
        fun noMoreMelnoTiaEngines() = melnoTiaEnginesCount <= 0

        private fun destroyInstance() {
            eglBase?.release()
            eglBase = null
        }
    }
}

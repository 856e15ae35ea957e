/*
 * Vibrates the device through the system Vibrator, using a one-shot effect at default amplitude
 * when no effect is given.
 */
package space.melnotia.app.ui.extensions

import android.os.VibrationEffect
import android.os.Vibrator

import androidx.core.content.ContextCompat

import space.melnotia.app.application.App

class VibrationManager {

    /**
     * Null when the service is unavailable, in which case both public methods do nothing.
     */
    private val vibrator = ContextCompat.getSystemService(App.context, Vibrator::class.java)

    fun startVibration(
        durationInMillis: Long,
        vibrationEffect: VibrationEffect? = null,
    ) {
        // durationInMillis is ignored whenever an effect is passed in.
        val effect = vibrationEffect ?: getDefaultVibrationEffect(durationInMillis)
        vibrator?.vibrate(effect)
    }

    fun stopVibration() {
        vibrator?.cancel()
    }

    private fun getDefaultVibrationEffect(durationInMillis: Long): VibrationEffect {
        return VibrationEffect.createOneShot(durationInMillis, VibrationEffect.DEFAULT_AMPLITUDE)
    }
}

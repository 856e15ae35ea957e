/*
 * Reports whether the WebRTC Camera2 capture API is supported on this device, using the
 * application context.
 */
package space.melnotia.utils

import org.webrtc.Camera2Enumerator
import space.melnotia.app.application.App

object CameraUtils {

    fun isCamera2EnumeratorSupported(): Boolean {
        return Camera2Enumerator.isSupported(App.context)
    }
}

/*
 * Records whether camera and microphone permissions are granted and reports, only once per
 * instance, when both are granted; callers set each flag, then poll needToSendAnalyticsEvent.
 */
package space.melnotia.app.analytics.data.permissions

class PermissionsData {

    private var isCameraPermissionGranted = false
    private var isMicrophonePermissionGranted = false

    private var isAnalyticsEventAlreadySend = false

    fun setCameraPermissionIsGranted(isGranted: Boolean) {
        isCameraPermissionGranted = isGranted
    }

    fun setMicrophonePermissionIsGranted(isGranted: Boolean) {
        isMicrophonePermissionGranted = isGranted
    }

    fun needToSendAnalyticsEvent(): Boolean {
        if (isAnalyticsEventAlreadySend) return false

        if (isCameraPermissionGranted && isMicrophonePermissionGranted) {
            // Latches after the first true, so later calls return false even if the flags change
            // and become true again.
            isAnalyticsEventAlreadySend = true
            return true
        }

        return false
    }
}

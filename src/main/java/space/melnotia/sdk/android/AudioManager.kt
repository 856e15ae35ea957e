/*
 * Wraps the system audio service for call audio: constructing it switches the device into
 * communication mode. It then reports which output devices exist, toggles speakerphone and
 * Bluetooth SCO, and keeps a mute flag. The mute flag lives only here: muting changes no system
 * volume, it just updates isOutputMuted and tells each registered listener. Device checks query
 * the system's current output list on every call, with no caching, so they reflect devices plugged
 * in since the last check.
 */
package space.melnotia.sdk.android

import android.content.Context
import android.media.AudioDeviceInfo

internal class AudioManager(
    private val context: Context,
) {
    private val androidAudioManager: android.media.AudioManager = initAndroidAudioManager()
    /**
     * Listeners are notified in insertion order; adding the same listener twice makes it fire
     * twice, and one remove drops only one entry.
     */
    private val outputMuteStatusListeners = mutableListOf<AudioOutputMuteStatusListener>()
    var isOutputMuted: Boolean = false
        private set

    fun setSpeakerphoneOn(isOn: Boolean) {
        androidAudioManager.isSpeakerphoneOn = isOn
    }

    fun isWiredHeadsetOn(): Boolean {
        // Each check re-queries the output list, so one call can fetch it up to three times; it
        // returns true as soon as any wired or USB headset type appears.
        return hasDeviceWithType(AudioDeviceInfo.TYPE_WIRED_HEADSET)
                || hasDeviceWithType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES)
                || hasDeviceWithType(AudioDeviceInfo.TYPE_USB_HEADSET)
    }

    fun hasBuiltinSpeakerDevice(): Boolean {
        return hasDeviceWithType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
    }

    fun startBluetoothSco() {
        androidAudioManager.isBluetoothScoOn = true
        androidAudioManager.startBluetoothSco()
    }

    fun stopBluetoothSco() {
        androidAudioManager.isBluetoothScoOn = false
        androidAudioManager.stopBluetoothSco()
    }

    /**
     * Listeners are notified even if output was already muted, so repeated calls produce repeated
     * callbacks; unMuteOutput behaves the same way.
     */
    fun muteOutput() {
        isOutputMuted = true
        notifyAudioOutputMuteStatusChanged(true)
    }

    fun unMuteOutput() {
        isOutputMuted = false
        notifyAudioOutputMuteStatusChanged(false)
    }

    fun addOutputMuteStatusListener(listener: AudioOutputMuteStatusListener) {
        outputMuteStatusListeners.add(listener)
    }

    fun removeOutputMuteStatusListener(listener: AudioOutputMuteStatusListener) {
        outputMuteStatusListeners.remove(listener)
    }

    private fun hasDeviceWithType(deviceType: Int): Boolean {
        return getAvailableDevices().any { it.type == deviceType }
    }

    private fun getAvailableDevices(): List<AudioDeviceInfo> {
        val outputDevices = androidAudioManager.getDevices(android.media.AudioManager.GET_DEVICES_OUTPUTS)
        return outputDevices.toList()
    }

    private fun initAndroidAudioManager(): android.media.AudioManager {
        return (context.getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager).apply {
            this.mode = android.media.AudioManager.MODE_IN_COMMUNICATION
        }
    }

    private fun notifyAudioOutputMuteStatusChanged(isMuted: Boolean) {
        outputMuteStatusListeners.forEach {
            it.onAudioOutputMuteStatusChanged(isMuted)
        }
    }

    // region public interfaces
    interface AudioOutputMuteStatusListener {
        fun onAudioOutputMuteStatusChanged(isMuted: Boolean)
    }
    // endregion
}

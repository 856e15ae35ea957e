/*
 * Exposes Bluetooth as an audio route that can be activated and disabled, delegating its checks
 * and actions to BluetoothManager.
 */
package space.melnotia.sdk.media.audio.route_providers

import space.melnotia.sdk.android.BluetoothManager
import space.melnotia.sdk.media.audio.AudioRouteKind
import space.melnotia.sdk.media.audio.route_providers.base.ActivatableAudioRouteProvider
import space.melnotia.sdk.media.audio.route_providers.base.ActivatableAudioRouteProvider.AudioRouteActivateCallback
import space.melnotia.sdk.media.audio.route_providers.base.AudioRouteProvider
import space.melnotia.sdk.media.audio.route_providers.base.DisableableAudioRouterProvider

internal class BluetoothProvider(
    private val bluetoothManager: BluetoothManager
) : AudioRouteProvider, ActivatableAudioRouteProvider, DisableableAudioRouterProvider {

    override fun getRouteKind(): AudioRouteKind {
        return AudioRouteKind.Bluetooth
    }

    override fun isAvailable(): Boolean {
        return bluetoothManager.isAnyDeviceAvailable()
    }

    /**
     * Availability and whether the route can be active use the same test. Any available device
     * therefore makes Bluetooth both listed and eligible for selection by priority.
     */
    override fun canBeActive(): Boolean {
        return bluetoothManager.isAnyDeviceAvailable()
    }

    /**
     * Adapts the manager's device-activation callback to the route callback, forwarding success
     * and error one-to-one.
     */
    override fun activate(callback: AudioRouteActivateCallback) {
        bluetoothManager.activateDevice(
                object : BluetoothManager.BluetoothDeviceActivationCallback {

                    override fun onBluetoothDeviceActivated() {
                        callback.onAudioRouteActivated()
                    }

                    override fun onBluetoothDeviceActivationError() {
                        callback.onAudioRouteActivationError()
                    }
                }
        )
    }

    /**
     * Releases the route through the manager; nothing is reported back.
     */
    override fun disable() {
        bluetoothManager.disableDevice()
    }
}

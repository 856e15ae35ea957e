/*
 * Implements the audio router over a providers holder that maps route kinds to providers. Each
 * refresh rebuilds the available routes, marking as current the kind the holder resolves from the
 * current and any preferred route. If that kind changed, the old provider is disabled, the new one
 * activated and delegates notified. Refreshes run at construction, on update requests and on wired
 * or Bluetooth headset changes. Dispose stops listening, drops delegates and disables the current
 * route.
 */
package space.melnotia.sdk.media.audio

import android.content.Context
import android.os.Build
import space.melnotia.sdk.PeerConnectionUtils
import space.melnotia.sdk.android.AudioManager
import space.melnotia.sdk.android.BluetoothManager
import space.melnotia.sdk.android.HeadsetStateBroadcastReceiver
import space.melnotia.sdk.media.audio.route_providers.AudioRouteProvidersHolder
import space.melnotia.sdk.media.audio.route_providers.base.ActivatableAudioRouteProvider
import space.melnotia.sdk.media.audio.route_providers.base.AudioRouteProvider
import space.melnotia.sdk.media.audio.route_providers.base.DisableableAudioRouterProvider
import space.melnotia.sdk.permissions.PermissionsChecker

internal class StockAudioRouter(
    private val context: Context,
    private val audioManager: AudioManager,
    private val utils: PeerConnectionUtils,
): AudioRouter {

    private val headsetState = HeadsetStateBroadcastReceiver(context)
    private val bluetoothManager = BluetoothManager(
        context = context,
        audioManager = audioManager,
    )

    /**
     * Initializers run in declaration order, so the holder gets an already built Bluetooth
     * manager, and the delegates exist before the init block refreshes and notifies.
     */
    private val providersHolder = initProvidersHolder()
    private val delegates = AudioRouterDelegates()

    private var _currentRoute: AudioRoute? = null

    private var _availableRoutes: List<AudioRoute>? = null

    /**
     * The first refresh runs before any delegate can be set, so its notifications are no-ops; it
     * leaves both backing fields non-null, which the getters' !! rely on.
     */
    init {
        refreshRoutes()
        startListeningAudioDeviceChangesToRefreshRoutes()
    }

    /**
     * Listeners are stopped first so no refresh can start while delegates are cleared and the
     * current provider is disabled.
     */
    fun dispose() {
        stopListenAudioDeviceChanges()
        clearDelegates()
        cancelCurrentRoute()
    }

    override val currentRoute: AudioRoute
        get() = this._currentRoute!!

    override val availableRoutes: List<AudioRoute>
        get() = this._availableRoutes!!

    /**
     * Routes are compared by kind only. A Muted request mutes output before the refresh. The
     * callback is reached only if the kind the holder resolves differs from the current one;
     * otherwise nothing is reported.
     */
    override fun updateCurrentRoute(route: AudioRoute, callback: AudioRouter.UpdateCurrentRouteCallback?) {
        if (isRouteCurrent(route)) {
            callback?.onRouteAlreadyCurrent()
            return
        }
        if (route.kind == AudioRouteKind.Muted) {
            audioManager.muteOutput()
        }
        refreshRoutes(route, callback)
    }

    override fun setCurrentRouteChangedDelegate(delegate: AudioRouter.CurrentRouteChangedDelegate?) {
        delegates.setCurrentRoutesChangedDelegate(delegate)
    }

    override fun setAvailableRoutesChangedDelegate(delegate: AudioRouter.AvailableRoutesChangedDelegate?) {
        delegates.setAvailableRoutesChangedDelegate(delegate)
    }

    /**
     * A null track from the utilities throws at the !! instead of producing a source.
     */
    fun createAudioSource(): AudioSource {
        val track = utils.createAudioTrack(context, "mic")
        return AudioSource(track!!)
    }

    private fun initProvidersHolder(): AudioRouteProvidersHolder {
        return AudioRouteProvidersHolder(audioManager, bluetoothManager)
    }

    private fun refreshRoutes(
        preferredAudioRoute: AudioRoute? = null,
        callback: AudioRouter.UpdateCurrentRouteCallback? = null,
    ) {
        refreshAvailableRoutes(preferredAudioRoute)
        refreshCurrentRoute(callback)
    }

    private fun refreshAvailableRoutes(preferredAudioRoute: AudioRoute? = null) {
        initAvailableRoutes(preferredAudioRoute)
        notifyAboutAvailableRoutesChanged()
    }

    private fun refreshCurrentRoute(callback: AudioRouter.UpdateCurrentRouteCallback? = null) {
        val availableRoute = findCurrentRouteInAvailableRoutes()
        // Falls back to a "Nothing" route when no provider is active
        val route = availableRoute ?: buildNothingRoute()
        // Example: current LoudSpeaker, resolved Bluetooth. LoudSpeaker is disabled if its
        // provider allows it, Bluetooth becomes current and is activated, then the delegate is
        // told. Notification does not wait for the activation callback.
        if (isCurrentRouteChanged(route)) {
            cancelCurrentRoute()
            setCurrentRoute(route)
            activateCurrentRoute(callback)
            notifyAboutCurrentRouteChanged()
        }
    }

    private fun initAvailableRoutes(preferredAudioRoute: AudioRoute? = null) {
        val kind = findCurrentRouteKind(preferredAudioRoute)
        val availableProviders = providersHolder.getAvailableProviders()
        // Each available provider yields one route, current when its kind equals the resolved
        // kind. For example, resolved Bluetooth over LoudSpeaker and Bluetooth providers gives
        // [LoudSpeaker false, Bluetooth true]. A null kind marks none current.
        _availableRoutes = availableProviders.map { provider -> buildRouteForProvider(provider, kind) }
    }

    private fun findCurrentRouteKind(preferredAudioRoute: AudioRoute? = null): AudioRouteKind? {
        return providersHolder.getActiveRouteKind(_currentRoute, preferredAudioRoute)
    }

    private fun findCurrentRouteInAvailableRoutes(): AudioRoute? {
        // Takes the first route flagged current; null when none is, which the caller turns into
        // the Nothing route.
        return _availableRoutes!!.find { it.isCurrent }
    }

    /**
     * A null current route counts as changed, so the first refresh always sets one.
     */
    private fun isCurrentRouteChanged(route: AudioRoute): Boolean {
        return _currentRoute?.kind != route.kind
    }

    private fun setCurrentRoute(route: AudioRoute) {
        _currentRoute = route
    }

    private fun notifyAboutAvailableRoutesChanged() {
        val delegate = delegates.getAvailableRoutesChangedDelegate()
        if (delegate != null) {
            val routes = _availableRoutes!!
            delegate.availableRoutesChanged(routes)
        }
    }

    private fun notifyAboutCurrentRouteChanged() {
        val delegate = delegates.getCurrentRouteChangedDelegate()
        if (delegate != null) {
            delegate.currentRouteChanged(_currentRoute!!)
        }
    }

    private fun buildRouteForProvider(routeProvider: AudioRouteProvider, currentKind: AudioRouteKind?): AudioRoute {
        val routeKind = routeProvider.getRouteKind()
        return AudioRoute(currentKind == routeKind, routeKind)
    }

    private fun buildNothingRoute(): AudioRoute {
        return AudioRoute(true, AudioRouteKind.Nothing)
    }

    private fun isRouteCurrent(route: AudioRoute): Boolean {
        return route.kind == _currentRoute?.kind
    }

    /**
     * Does nothing when there is no current route, no provider for its kind, or a provider that
     * cannot be disabled.
     */
    private fun cancelCurrentRoute() {
        val routeKind = _currentRoute?.kind ?: return
        val provider = getRouteProviderForKind(routeKind) ?: return
        if (provider is DisableableAudioRouterProvider) {
            provider.disable()
        }
    }

    /**
     * Providers needing no activation report success at once. With no provider for the kind, the
     * callback is never called.
     */
    private fun activateCurrentRoute(callback: AudioRouter.UpdateCurrentRouteCallback?) {
        val provider = getRouteProviderForKind(currentRoute.kind) ?: return
        if (provider !is ActivatableAudioRouteProvider) {
            callback?.onCurrentRouteUpdated(currentRoute)
            return
        }
        provider.activate(object : ActivatableAudioRouteProvider.AudioRouteActivateCallback {
            override fun onAudioRouteActivated() {
                callback?.onCurrentRouteUpdated(currentRoute)
            }
            override fun onAudioRouteActivationError() {
                callback?.onCurrentRouteUpdateError()
            }
        })
    }

    private fun getRouteProviderForKind(routeKind: AudioRouteKind): AudioRouteProvider? {
        return providersHolder.getProviderForKind(routeKind)
    }

    /**
     * Bluetooth listening is decided once here, so a permission granted later does not start it.
     */
    private fun startListeningAudioDeviceChangesToRefreshRoutes() {
        listenWiredHeadsetStateToRefreshRoutes()
        if (isConnectionAvailableToBluetoothDevices()) {
            listenBluetoothHeadsetStateToRefreshRoutes()
        }
    }

    /**
     * Both connect and disconnect trigger a full refresh with no preferred route, so the holder
     * resolves the kind from the current route.
     */
    private fun listenWiredHeadsetStateToRefreshRoutes() {
        headsetState.startListening(object : HeadsetStateBroadcastReceiver.HeadsetStateListener {
            override fun onConnected() {
                refreshRoutes()
            }
            override fun onDisconnected() {
                refreshRoutes()
            }
        })
    }

    private fun listenBluetoothHeadsetStateToRefreshRoutes() {
        bluetoothManager.startListeningForStateChanges(object : BluetoothManager.BluetoothStateListener {
            override fun onBluetoothStateChanged() {
                refreshRoutes()
            }
        })
    }

    private fun stopListenAudioDeviceChanges() {
        headsetState.stopListening()
        bluetoothManager.stopListeningForStateChanges()
    }

    private fun clearDelegates() {
        setCurrentRouteChangedDelegate(null)
        setAvailableRoutesChangedDelegate(null)
    }

    /**
     * Before Android 12 (API 31) no runtime permission is needed; from then on the permissions
     * checker decides.
     */
    private fun isConnectionAvailableToBluetoothDevices(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true
        }
        return PermissionsChecker.isBluetoothConnectPermissionGranted(context)
    }

}

/*
 * Wraps a Centrifuge-based instant events gateway that can only be built once server settings are
 * known. Construction launches a settings fetch in the given scope; on success the settings are
 * cached, a CentrifugeInstantEventsGateway is created, all registered observers are subscribed to
 * it, and it connects if connect was requested meanwhile. connect and disconnect record the wanted
 * state in shouldBeConnected, so a request made before settings arrive takes effect later.
 * Observers are also kept locally so they can be re-attached to any newly built inner gateway.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import space.melnotia.chat_sdk.core_module.chat_core.auth.centrifuge.CentrifugeAuthenticator
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.auth.AppId
import space.melnotia.chat_sdk.core_module.data.entities.constants.instant_events_gateway.InstantEventsGatewayStatus
import space.melnotia.chat_sdk.core_module.data.entities.settings.Settings
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGateway
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGatewayResult
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.settings.SettingsRequestExecutor
import space.melnotia.chat_sdk.core_module.utils.debug.LDChatSDKLogger
import space.melnotia.chat_sdk.core_module.utils.debug.logError
import space.melnotia.chat_sdk.core_module.utils.observers.OutsideSdkMainThreadObserverNotifier

internal class AutoConnectingInstantEventsGateway(
    private val coroutineScope: CoroutineScope,
    private val restGateway: RestGateway,
    private val appId: AppId,
) : InstantEventsGateway {
    override val status: InstantEventsGatewayStatus
        get() {
            // Reports NOT_CONNECTED whenever no inner gateway exists, including while settings are
            // loading and after disconnect.
            return connectedGateway?.status ?: InstantEventsGatewayStatus.NOT_CONNECTED
        }

    private val requestExecutor = SettingsRequestExecutor(restGateway.requestExecutor, restGateway.settings)
    private var connectedGateway: InstantEventsGateway? = null

    private var settings: Settings? = null
    private val observers = OutsideSdkMainThreadObserverNotifier<InstantEventsObserver>()

    /**
     * Set by connect and cleared by disconnect; startGateway reads it to decide whether the new
     * gateway should connect right away.
     */
    private var shouldBeConnected = false
    private var settingsJob: Job? = null

    init {
        fetchSettings(appId)
    }

    override fun subscribe(observer: InstantEventsObserver) {
        observers.add(observer)
        connectedGateway?.subscribe(observer)
    }

    override fun unsubscribe(observer: InstantEventsObserver) {
        observers.remove(observer)
        connectedGateway?.unsubscribe(observer)
    }

    override suspend fun connect() {
        shouldBeConnected = true

        connectedGateway?.also {
            it.connect()
            // Because also is inline, this return exits connect itself, not just the lambda.
            return
        }

        // When settings are still unknown they are requested again unless a request is running;
        // the pending flag does the rest.
        settings?.also {
            startGateway(it)
            return
        }

        if (settingsJob?.isActive != true) {
            fetchSettings(appId)
        }
    }

    override suspend fun disconnect() {
        connectedGateway?.disconnect()
        // Dropping the gateway means the next connect rebuilds one from the cached settings
        // through startGateway.
        connectedGateway = null

        shouldBeConnected = false
    }

    private fun fetchSettings(appId: AppId) {
        // The job is kept so connect can skip a second fetch while this one is still active.
        settingsJob = coroutineScope.launch {
            when (val result = requestExecutor.fetchSettings(appId)) {
                is Success -> {
                    settings = result.value

                    startGateway(result.value)
                }

                is Failure -> {
                    // Assumes every failure error is a RestGatewayResult.Error; the cast throws
                    // otherwise. On failure settings stay null, and the next connect requests them again.
                    val message = (result.error as RestGatewayResult.Error).exception?.message
                    LDChatSDKLogger.logError(
                        TAG,
                        "Error while fetching settings: $message",
                    )
                }
            }
        }
    }

    private suspend fun startGateway(settings: Settings) {
        val authenticator = CentrifugeAuthenticator(restGateway)
        // Each call builds a new authenticator and gateway pointed at the endpoint from the given
        // settings.
        connectedGateway =
            CentrifugeInstantEventsGateway(
                coroutineScope = coroutineScope,
                endpoint = settings.centrifugeEndpoint,
                authenticator = authenticator,
            )

        // Re-attach all known observers to the freshly created gateway
        observers.notify { observer ->
            connectedGateway?.subscribe(observer)
        }

        if (shouldBeConnected) {
            connectedGateway?.connect()
        }
    }

    private companion object {
        const val TAG = "AutoConnectingInstantEventsGateway"
    }
}

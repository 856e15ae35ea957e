/*
 * Holds one LaunchDarkly client for the whole app and answers flag lookups from it. init stores
 * the Application that client creation later hands to the SDK, so it has to run before the first
 * update. Each update of user or space that changes the stored id or finds no client yet starts a
 * job on an IO scope. That job builds a context from the device and the space's account, then
 * either creates the client or identifies the existing one with that context. Until a client
 * exists, the getters return null or the caller's default.
 */
package space.melnotia.app.data.network.api_services

import android.app.Application
import com.launchdarkly.logging.Logs
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import com.launchdarkly.sdk.android.integrations.ApplicationInfoBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import space.melnotia.app.analytics.converters.AnalyticsUtils
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.repositories.remote_config.RemoteConfigKey
import space.melnotia.app.debug.LDLogger
import space.melnotia.app.debug.logDebug
import space.melnotia.app.debug.logError

object LaunchDarklyConfigService {
    private const val TAG = "LaunchDarklyConfigService"

    private var application: Application? = null
    internal var launchDarklyClient: LDClient? = null
    private var space: Space? = null
    private var user: User? = null
    private const val LAUNCH_DARKLY_CLIENT_TIMEOUT_IN_SECONDS = 15

    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    private var startClientJob: Job? = null
    private var isClientInitStarted = false

    fun init(application: Application) {
        this.application = application
    }

    /**
     * Returns null both when no client exists yet and when the flag has no string value.
     */
    fun getStringValue(key: RemoteConfigKey): String? {
        return launchDarklyClient?.stringVariation(key.value, null)
    }

    fun getBooleanValue(key: RemoteConfigKey, defaultValue: Boolean): Boolean {
        return launchDarklyClient?.boolVariation(key.value, defaultValue) ?: defaultValue
    }

    fun update(user: User?) {
        // Ids are compared with ==, so two null values count as equal. A repeat with the same id
        // is skipped only once a client exists, so calls made before the first init finishes start
        // a new job each time.
        if (user?.id == this.user?.id && launchDarklyClient != null) {
            return
        }

        this.user = user
        startLaunchDarklyClient()
    }

    fun update(space: Space?) {
        if (space?.id == this.space?.id && launchDarklyClient != null) {
            return
        }

        this.space = space
        startLaunchDarklyClient()
    }

    private fun startLaunchDarklyClient() {
        // Coroutine cancellation is cooperative, so this stops the old job only at its isActive
        // checks and does not interrupt a blocking init already in progress.
        if (startClientJob != null) {
            startClientJob?.cancel()
        }

        startClientJob = coroutineScope.launch {
            // If no context can be built, the job ends and the client, or its absence, stays as it
            // was.
            val launchDarklyContext = getLaunchDarklyContext() ?: return@launch
            if (launchDarklyClient != null) {
                updateLaunchDarklyClientContext(launchDarklyContext)
            } else {
                createLaunchDarklyClient(launchDarklyContext)
            }
        }
    }

    private suspend fun updateLaunchDarklyClientContext(launchDarklyContext: LDContext) {
        // identify returns a Future. A null client also ends here without any context change.
        val identifyFuture = launchDarklyClient?.identify(launchDarklyContext) ?: return
        // If a newer job has already cancelled this one, it returns without waiting on the Future.
        if (!currentCoroutineContext().isActive) {
            return
        }

        try {
            // get blocks this IO thread until the identify completes. Any exception is logged here
            // and is not passed on to callers.
            identifyFuture.get()
            LDLogger.logDebug(TAG, "Did set LaunchDarkly context: $launchDarklyContext")
        } catch (e: Exception) {
            LDLogger.logError(TAG, "Failed to set LaunchDarkly context: ${e.message}")
        }
    }

    private suspend fun createLaunchDarklyClient(launchDarklyContext: LDContext) {
        // These are the same values that make up the device context's browser fields and key.
        val applicationInfo = ApplicationInfoBuilder().apply {
            applicationId(AnalyticsUtils.appName)
            applicationVersion(AnalyticsUtils.browserVersion)
        }

        // With auto environment attributes disabled, the SDK adds no context kinds of its own, so
        // the device kind comes only from this object. Logs.none silences the SDK's own logging,
        // which leaves only the LDLogger lines here.
        val ldConfig = LDConfig.Builder(LDConfig.Builder.AutoEnvAttributes.Disabled)
            .mobileKey("YOUR_LAUNCH_DARKLY_MOBILE_KEY")
            .logAdapter(Logs.none())
            .applicationInfo(applicationInfo)
            .build()

        // LDClient.init blocks this IO thread for up to 15 seconds while the first flags load. If
        // the job was cancelled meanwhile, the built client is dropped and launchDarklyClient
        // stays null, so the next update inits again: that init gives the same client, still with
        // the first context, which is then identified with this one.
        val isSecondInit = isClientInitStarted
        // This is set before the blocking call, so a job started during the wait already sees that
        // an init is under way.
        isClientInitStarted = true
        val client = LDClient.init(
            application, ldConfig,
            launchDarklyContext, LAUNCH_DARKLY_CLIENT_TIMEOUT_IN_SECONDS
        )
        if (!currentCoroutineContext().isActive) {
            return
        }

        launchDarklyClient = client
        LDLogger.logDebug(TAG, "LaunchDarkly initialized")
        if (isSecondInit) updateLaunchDarklyClientContext(launchDarklyContext)
    }

    /**
     * Example: with no space, only the device context exists and is returned on its own. With a
     * space that has an accountId, device and account are merged into a multi context. The
     * anonymous fallback applies only when the device context fails and there is no account.
     */
    private fun getLaunchDarklyContext(): LDContext? {
        val contexts = listOfNotNull(
            getLaunchDarklyDeviceContext(),
            getLaunchDarklySpaceContext()
        )

        return when {
            contexts.isEmpty() -> getLaunchDarklyAnonymousContext()
            contexts.size == 1 -> contexts.first()
            else -> getLaunchDarklyMultiContext(contexts)
        }
    }

    /**
     * Every value is read again from AnalyticsUtils on each call, so each new job builds a fresh
     * device context.
     */
    private fun getLaunchDarklyDeviceContext(): LDContext? {
        val deviceModel = AnalyticsUtils.fullDeviceModelName
        val platformName = AnalyticsUtils.platformName
        val platformVersion = AnalyticsUtils.platformVersion
        val deviceType = AnalyticsUtils.deviceType
        val browserName = AnalyticsUtils.appName
        val browserVersion = AnalyticsUtils.browserVersion

        // Example: deviceType "Phone", app "MelnoTia", version "2.1" give the key
        // "phone_melnotia_2.1". All installs of one type and version share this key.
        val deviceKey = "${deviceType}_${browserName}_${browserVersion}".lowercase()

        val deviceContextResult = LDContext.builder(deviceKey)
            .kind("device")
            .set("deviceType", LDValue.of(deviceType))
            .set("browser", LDValue.of(browserName))
            .set("browserVersion", LDValue.of(browserVersion))
            .set("deviceModel", LDValue.of(deviceModel))
            .set("platform", LDValue.of(platformName))
            .set("platformVersion", LDValue.of(platformVersion))
            .build()

        // The builder does not throw. An invalid result carries its error, so the context is
        // checked and dropped here instead.
        return if (deviceContextResult.isValid) {
            LDLogger.logDebug(TAG, "LaunchDarkly device context created")
            deviceContextResult
        } else {
            LDLogger.logError(TAG, "Failed to build LaunchDarkly device context: ${deviceContextResult.error}")
            null
        }
    }

    private fun getLaunchDarklySpaceContext(): LDContext? {
        // A space without an accountId adds no account context.
        val accountId = space?.accountId ?: return null
        val contextResult = LDContext.builder(accountId)
            .kind("account")
            .set("accountId", LDValue.of(accountId))
            .build()

        return if (contextResult.isValid) {
            LDLogger.logDebug(TAG, "LaunchDarkly space context created")
            contextResult
        } else {
            LDLogger.logError(TAG, "Failed to build LaunchDarkly space context: ${contextResult.error}")
            null
        }
    }

    private fun getLaunchDarklyAnonymousContext(): LDContext? {
        // Every anonymous install shares this one fixed key.
        val contextResult = LDContext.builder("anonymous-user-key")
            .anonymous(true)
            .build()

        return if (contextResult.isValid) {
            LDLogger.logDebug(TAG, "LaunchDarkly anonymous context created")
            contextResult
        } else {
            LDLogger.logError(TAG, "Failed to build LaunchDarkly anonymous context: ${contextResult.error}")
            null
        }
    }

    /**
     * This is reached only with two or more contexts. Here those are one device kind and one
     * account kind, so no kind appears twice.
     */
    private fun getLaunchDarklyMultiContext(contexts: List<LDContext>): LDContext? {
        val multiContext = LDContext.multiBuilder().apply {
            contexts.forEach { add(it) }
        }.build()

        return if (multiContext.isValid) {
            LDLogger.logDebug(TAG, "LaunchDarkly multi context created")
            multiContext
        } else {
            LDLogger.logError(TAG, "Failed to build LaunchDarkly multi context: ${multiContext.error}")
            null
        }
    }
}

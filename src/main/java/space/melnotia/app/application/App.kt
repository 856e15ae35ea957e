/*
 * Sets up the app's process-wide services at launch, but only in the main process. onCreate stores
 * the Application in the companion's context, then runs each initializer once, in a fixed order.
 * Some steps depend on earlier ones. The notification setup takes NotificationsModel from the Koin
 * graph, so it must come after initKoin, and both it and initEmoji read the companion context that
 * is assigned first.
 */
package space.melnotia.app.application

import android.app.Application
import android.content.Context
import androidx.emoji2.bundled.BundledEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import space.melnotia.app.analytics.managers.AnalyticsManager
import space.melnotia.app.data.network.api_services.LaunchDarklyConfigService
import space.melnotia.app.debug.GraylogLogger
import space.melnotia.app.debug.LDLogger
import space.melnotia.app.di.databaseModule
import space.melnotia.app.di.eventsModule
import space.melnotia.app.di.modelModule
import space.melnotia.app.di.networkModule
import space.melnotia.app.di.presenterModule
import space.melnotia.app.di.repositoriesModule
import space.melnotia.app.di.viewModelsModule
import space.melnotia.app.mvp.models.notifications.NotificationsModel
import space.melnotia.app.notifications.NotificationChannelCreator
import space.melnotia.app.utils.CarrotQuestManager
import space.melnotia.chat_sdk.core_module.utils.debug.LDChatSDKLogger
import space.melnotia.chat_sdk.downloader.ChatDownloaderInitializer
import space.melnotia.chat_sdk.ui.ChatUIInitializer
import space.melnotia.extensions.image_loaders.GlideLoaderCreator
import space.melnotia.extensions.image_loaders.ImageLoader
import space.melnotia.sdk.debug.LDSDKLogger

open class App : Application() {

    override fun onCreate() {
        super.onCreate()

        // Other processes of this app also run onCreate. Returning here leaves them with none of
        // the services below, and without context.
        if (!isMainProcess()) return

        // This must come first because AppNotificationsManager and initEmoji read App.context, and
        // reading it earlier would throw.
        context = this
        initCrashlytics()
        initKoin()
        initImageLoader()
        initNotificationChannels()
        initAnalytics()
        initLaunchDarkly()
        initLoggers()
        initChat()
        initEmoji()
        initCarrotQuest()
    }

    private fun initCrashlytics() {
        // Turns crash collection on explicitly instead of relying on the manifest default.
        Firebase.crashlytics.isCrashlyticsCollectionEnabled = true
    }

    private fun initImageLoader() {
        ImageLoader.creator = GlideLoaderCreator()
    }

    private fun initKoin() {
        startKoin {
            // MelnoTiaModelProd takes the Context from the graph
            androidContext(this@App)
            modules(
                listOf(
                    networkModule,
                    repositoriesModule,
                    presenterModule,
                    eventsModule,
                    modelModule,
                    viewModelsModule,
                    databaseModule
                )
            )
        }
    }

    private fun initNotificationChannels() {
        NotificationChannelCreator.createNotificationChannels()
        // The instance is not kept. Its init block starts collecting notification events, and that
        // collection goes on running by itself.
        AppNotificationsManager(
            getKoin().scopeRegistry.rootScope.get(NotificationsModel::class, null, null)
        )
    }

    private fun initAnalytics() {
        AnalyticsManager.init(application = this)
    }

    private fun initLaunchDarkly() {
        LaunchDarklyConfigService.init(application = this)
    }

    private fun initChat() {
        ChatUIInitializer.initialize(context = this)
        ChatDownloaderInitializer.initialize(context = this)
    }

    private fun isMainProcess(): Boolean {
        // The main process is named after the package, so any other process name fails this check.
        return packageName == Application.getProcessName()
    }

    private fun initLoggers() {
        // Each logging facade gets its own Graylog sink, covering the app, the SDK and the chat
        // SDK separately.
        LDLogger.add(GraylogLogger)
        LDSDKLogger.add(GraylogLogger.SDKGraylogLogger)
        LDChatSDKLogger.add(GraylogLogger.ChatSDKGraylogLogger)
    }

    private fun initEmoji() {
        val config = BundledEmojiCompatConfig(context)
        EmojiCompat.init(config)
    }

    private fun initCarrotQuest() {
        CarrotQuestManager.init()
    }

    companion object {

        /**
         * Because this is lateinit, any read before onCreate assigns it, or any read in a non-main
         * process, throws UninitializedPropertyAccessException.
         */
        lateinit var context: Context
    }
}

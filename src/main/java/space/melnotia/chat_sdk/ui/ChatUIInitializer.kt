/*
 * Sets up a standalone Koin container and bundled emoji support for the chat UI, and adds or
 * removes chat and poll instances in that container at runtime. initialize must run first: it
 * stores the context and builds the Koin application that every inject and unload helper acts on.
 * Calling those helpers earlier fails on an uninitialized lateinit property.
 */
package space.melnotia.chat_sdk.ui

import android.annotation.SuppressLint
import android.content.Context
import androidx.emoji2.bundled.BundledEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.dsl.koinApplication
import space.melnotia.chat_sdk.core_module.chat_core.ChatActionsHandler
import space.melnotia.chat_sdk.core_module.chat_core.channel.Channel
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list.PollsList
import space.melnotia.chat_sdk.core_module.chat_core.users.users_list.UsersList
import space.melnotia.chat_sdk.downloader.ChatDownloadManager
import space.melnotia.chat_sdk.ui.di.viewModelsModule

object ChatUIInitializer {

    @SuppressLint("StaticFieldLeak")
    internal lateinit var context: Context
    internal lateinit var koinApplication: KoinApplication

    fun initialize(context: Context) {
        // The application context is kept instead of the given one, so this static field does not
        // hold an Activity; initKoin and initEmoji both read it, so it is set first.
        this.context = context.applicationContext

        initKoin()
        initEmoji()
    }

    /**
     * Registers the four given instances as singletons keyed by their declared types;
     * unloadChatDataModule removes the same types.
     */
    internal fun injectChatDataModule(
        channel: Channel,
        usersList: UsersList,
        chatDownloadManager: ChatDownloadManager,
        chatActionsHandler: ChatActionsHandler
    ) = injectDependencyModule {
        single { channel }
        single { usersList }
        single { chatDownloadManager }
        single { chatActionsHandler }
    }

    // Definitions only identify the types to unload; they are never resolved.
    internal fun unloadChatDataModule() = unloadDependencyModule {
        single<Channel> { throw IllegalStateException() }
        single<UsersList> { throw IllegalStateException() }
        single<ChatDownloadManager> { throw IllegalStateException() }
        single<ChatActionsHandler> { throw IllegalStateException() }
    }

    internal fun injectPollsDataModule(pollsList: PollsList) = injectDependencyModule {
        single { pollsList }
    }

    internal fun unloadPollsDataModule() = unloadDependencyModule {
        single<PollsList> { throw IllegalStateException() }
    }

    private fun injectDependencyModule(module: Module.() -> Unit) {
        // Each call wraps the block in a new module whose definitions are not created at start.
        koinApplication.modules(org.koin.dsl.module(false, module))
    }

    private fun unloadDependencyModule(module: Module.() -> Unit) =
        koinApplication.koin.unloadModules(
            listOf(org.koin.dsl.module(false, module))
        )

    private fun initKoin() {
        // koinApplication builds an isolated container rather than starting the global Koin
        // instance, so lookups must go through this field.
        koinApplication = koinApplication {
            androidContext(context)
            modules(viewModelsModule)
        }
    }

    private fun initEmoji() {
        EmojiCompat.init(BundledEmojiCompatConfig(context))
    }
}

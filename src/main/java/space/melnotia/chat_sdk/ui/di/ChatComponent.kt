/*
 * By default, sends Koin lookups from any implementer to the container in
 * ChatUIInitializer.koinApplication instead of the global Koin instance.
 */
package space.melnotia.chat_sdk.ui.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

import space.melnotia.chat_sdk.ui.ChatUIInitializer

internal interface ChatComponent : KoinComponent {

    override fun getKoin(): Koin {
        return ChatUIInitializer.koinApplication.koin
    }
}

/*
 * Registers view models as Koin factories, so each request builds a new instance; ChatViewModel
 * gets its three dependencies from the container.
 */
package space.melnotia.chat_sdk.ui.di

import org.koin.dsl.module

import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list.PollsList
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollId
import space.melnotia.chat_sdk.ui.ui.view_models.chat.ChatViewModel
import space.melnotia.chat_sdk.ui.ui.view_models.poll.PollViewModel

internal val viewModelsModule = module {
    factory { ChatViewModel(get(), get(), get()) }
    // Callers must pass a PollId and then a PollsList when they resolve this; the parameters are
    // read by position.
    factory { (id: PollId, list: PollsList) -> PollViewModel(id, list) }
}

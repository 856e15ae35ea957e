/*
 * Registers the app's repositories with the Koin container so other classes can have them
 * injected. Each definition is a factory, so every resolution builds a new repository. Most
 * repositories get the shared ApiService through get(). The visual-effects and push-token
 * repositories get a preferences storage instead, and static info gets both. ApiService and the
 * storage classes are not declared here, so a module that provides them must be loaded too, or
 * get() fails when a repository is first requested.
 */
package space.melnotia.app.di

import org.koin.dsl.module
import space.melnotia.app.data.database.PushTokenPreferencesStorage
import space.melnotia.app.data.database.StaticInfoSharedPreferencesStorage
import space.melnotia.app.data.database.VisualEffectsSharedPreferencesStorage
import space.melnotia.app.data.network.api_services.ApiService
import space.melnotia.app.data.repositories.RoomRecordRepository
import space.melnotia.app.data.repositories.RoomRepository
import space.melnotia.app.data.repositories.WaitingRoomRepository
import space.melnotia.app.data.repositories.auth.AuthRepository
import space.melnotia.app.data.repositories.auth.ParticipantAuthenticationRepository
import space.melnotia.app.data.repositories.chat.ChatRepository
import space.melnotia.app.data.repositories.events.InstantEventsRepository
import space.melnotia.app.data.repositories.invites.InvitesRepository
import space.melnotia.app.data.repositories.participant.ParticipantRepository
import space.melnotia.app.data.repositories.push_token.PushTokenRepository
import space.melnotia.app.data.repositories.remote_config.LaunchDarklyConfigRepository
import space.melnotia.app.data.repositories.space.SpacesRepository
import space.melnotia.app.data.repositories.static_info.StaticInfoRepository
import space.melnotia.app.data.repositories.user.UserRepository
import space.melnotia.app.data.repositories.visual_effects.VisualEffectsRepository

/**
 * Because factory is used throughout, no two consumers share a repository instance, so fields held
 * inside a repository are not shared between screens.
 */
val repositoriesModule = module {

    factory {
        // get<ApiService>() runs each time this factory runs, not once when the module loads.
        RoomRecordRepository(
            apiService = get<ApiService>()
        )
    }

    factory {
        RoomRepository(
            apiService = get<ApiService>()
        )
    }

    factory {
        WaitingRoomRepository(
            apiService = get<ApiService>()
        )
    }

    factory {
        VisualEffectsRepository(
            visualEffectsSharedPreferencesStorage = get<VisualEffectsSharedPreferencesStorage>()
        )
    }

    factory {
        // The only definition that needs both the network service and local preferences storage.
        StaticInfoRepository(
            apiService = get<ApiService>(),
            staticInfoSharedPreferencesStorage = get<StaticInfoSharedPreferencesStorage>()
        )
    }

    factory {
        InvitesRepository(
            apiService = get<ApiService>()
        )
    }

    factory {
        SpacesRepository(
            apiService = get<ApiService>()
        )
    }

    factory {
        UserRepository(
            apiService = get<ApiService>()
        )
    }

    factory {
        AuthRepository(
            apiService = get<ApiService>()
        )
    }

    factory {
        ParticipantRepository(
            apiService = get<ApiService>()
        )
    }

    factory {
        ParticipantAuthenticationRepository(
            apiService = get<ApiService>()
        )
    }

    factory {
        // Takes no dependencies, so the container only constructs it, and each consumer gets its
        // own copy of its instance state.
        InstantEventsRepository()
    }

    factory {
        ChatRepository(
            apiService = get<ApiService>()
        )
    }

    factory {
        // Built with no injected dependencies, like InstantEventsRepository.
        LaunchDarklyConfigRepository()
    }

    factory {
        // Depends only on local preferences storage, with no ApiService.
        PushTokenRepository(
            pushTokenPreferencesStorage = get<PushTokenPreferencesStorage>()
        )
    }
}

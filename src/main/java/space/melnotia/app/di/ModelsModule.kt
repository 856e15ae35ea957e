/*
 * Registers the app's model layer in a Koin module, binding each model interface to its Prod
 * implementation. A factory definition builds a new instance every time it is resolved. A single
 * definition builds one instance lazily on first request and then shares it for the life of the
 * container, so any state it keeps is seen by every injection site. Constructor arguments are
 * filled through get(), which looks each one up by its parameter type among the modules loaded
 * alongside this one. A missing binding shows up only when the model needing it is resolved.
 */
package space.melnotia.app.di

import org.koin.core.qualifier.named
import org.koin.dsl.module
import space.melnotia.app.mvp.models.app.AppFocusModel
import space.melnotia.app.mvp.models.app.AppFocusModelProd
import space.melnotia.app.mvp.models.auth.AuthModel
import space.melnotia.app.mvp.models.auth.AuthModelProd
import space.melnotia.app.mvp.models.auth.CheckAuthModel
import space.melnotia.app.mvp.models.auth.CheckAuthModelProd
import space.melnotia.app.mvp.models.chat.ChatCoreModel
import space.melnotia.app.mvp.models.chat.ChatCoreModelProd
import space.melnotia.app.mvp.models.conference_service.ConferenceServiceControlModel
import space.melnotia.app.mvp.models.conference_service.ConferenceServiceControlModelProd
import space.melnotia.app.mvp.models.country.CountryModel
import space.melnotia.app.mvp.models.country.CountryModelProd
import space.melnotia.app.mvp.models.deep_links.EventsModel
import space.melnotia.app.mvp.models.deep_links.EventsModelProd
import space.melnotia.app.mvp.models.instant_event.InstantEventsModel
import space.melnotia.app.mvp.models.instant_event.InstantEventsModelProd
import space.melnotia.app.mvp.models.invites.InvitesModel
import space.melnotia.app.mvp.models.invites.InvitesModelProd
import space.melnotia.app.mvp.models.ld_config.LaunchDarklyConfigModel
import space.melnotia.app.mvp.models.ld_config.LaunchDarklyConfigModelProd
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModelProd
import space.melnotia.app.mvp.models.notifications.NotificationsModel
import space.melnotia.app.mvp.models.notifications.NotificationsModelProd
import space.melnotia.app.mvp.models.plans.TariffPlansModel
import space.melnotia.app.mvp.models.plans.TariffPlansModelProd
import space.melnotia.app.mvp.models.push_token.PushTokenModel
import space.melnotia.app.mvp.models.push_token.PushTokenModelProd
import space.melnotia.app.mvp.models.quality_assessment.QualityAssessmentModel
import space.melnotia.app.mvp.models.quality_assessment.QualityAssessmentModelProd
import space.melnotia.app.mvp.models.reactions.ReactionsModel
import space.melnotia.app.mvp.models.reactions.ReactionsModelProd
import space.melnotia.app.mvp.models.room.RoomModel
import space.melnotia.app.mvp.models.room.RoomModelProd
import space.melnotia.app.mvp.models.room.auth.RoomAuthenticationModel
import space.melnotia.app.mvp.models.room.auth.RoomAuthenticationModelProd
import space.melnotia.app.mvp.models.room.record.RoomRecordModel
import space.melnotia.app.mvp.models.room.record.RoomRecordModelProd
import space.melnotia.app.mvp.models.screen_sharing.ScreenSharingControlModel
import space.melnotia.app.mvp.models.screen_sharing.ScreenSharingControlModelProd
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.spaces.SpacesModelProd
import space.melnotia.app.mvp.models.static_info.StaticInfoModel
import space.melnotia.app.mvp.models.static_info.StaticInfoModelProd
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.mvp.models.user.UserModelProd
import space.melnotia.app.mvp.models.user_list.UserListControlModel
import space.melnotia.app.mvp.models.user_list.UserListControlModelProd
import space.melnotia.app.mvp.models.visual_effects.VisualEffectsModel
import space.melnotia.app.mvp.models.visual_effects.VisualEffectsModelProd
import space.melnotia.app.mvp.models.waiting_room.WaitingRoomModel
import space.melnotia.app.mvp.models.waiting_room.WaitingRoomModelProd

/**
 * Definitions here are evaluated lazily, so this module creates nothing by itself; it must be
 * loaded into Koin together with the modules that supply the get() dependencies.
 */
val modelModule = module {

    // Each of the eight get() calls takes its type from the matching constructor parameter, so
    // adding or removing a parameter in UserModelProd needs a matching get() added or removed
    // here.
    factory<UserModel> { UserModelProd(get(), get(), get(), get(), get(), get(), get(), get()) }

    factory<SpacesModel> { SpacesModelProd(get(), get()) }

    // Registered under the concrete type rather than the interface, so code that injects
    // AuthModelProd directly receives the same instance as code that injects AuthModel.
    single<AuthModelProd> { AuthModelProd(get(), get()) }

    // AuthModel is always backed by the shared AuthModelProd singleton
    factory<AuthModel> { get<AuthModelProd>() }

    factory<CheckAuthModel> { CheckAuthModelProd(get(), get()) }

    // Two separate MelnoTiaModel singletons exist, keyed by qualifier; an injection site must
    // name "MEDIA_SETTINGS" or "MEETING_ROOM" to choose one, so state kept by one is never seen
    // through the other.
    single<MelnoTiaModel>(named("MEDIA_SETTINGS")) {
        // Both qualified definitions run the same four constructor lookups and differ only in
        // being separate objects.
        MelnoTiaModelProd(get(), get(), get(), get())
    }

    single<MelnoTiaModel>(named("MEETING_ROOM")) {
        MelnoTiaModelProd(get(), get(), get(), get())
    }

    factory<InstantEventsModel> { InstantEventsModelProd(get()) }

    // As a single, one EventsModelProd is shared by every injection site; changing it to a factory
    // would give each consumer its own copy, and nothing set through one would reach another.
    single<EventsModel> { EventsModelProd() }

    single<AppFocusModel> { AppFocusModelProd() }

    factory<ReactionsModel> { ReactionsModelProd(get()) }

    factory<QualityAssessmentModel> { QualityAssessmentModelProd() }

    factory<RoomModel> { RoomModelProd(get(), get()) }

    factory<RoomAuthenticationModel> { RoomAuthenticationModelProd(get()) }

    factory<WaitingRoomModel> { WaitingRoomModelProd(get()) }

    // A single resolves its get() only once, so ChatCoreModelProd keeps the dependency it was
    // built with for the container's lifetime, even if that dependency is itself a factory.
    single<ChatCoreModel> { ChatCoreModelProd(get()) }

    factory<TariffPlansModel> { TariffPlansModelProd(get()) }

    factory<RoomRecordModel> { RoomRecordModelProd(get()) }

    // These four control and notification models take no arguments and are singles, so each exists
    // once and is shared wherever it is injected.
    single<NotificationsModel> { NotificationsModelProd() }

    single<ScreenSharingControlModel> { ScreenSharingControlModelProd() }

    single<ConferenceServiceControlModel> { ConferenceServiceControlModelProd() }

    single<UserListControlModel> { UserListControlModelProd() }

    factory<VisualEffectsModel> { VisualEffectsModelProd(get()) }

    single<StaticInfoModel> { StaticInfoModelProd(get()) }

    factory<InvitesModel> { InvitesModelProd(get()) }

    // CountryModelProd has no dependencies; as a factory, each injection receives a fresh object,
    // and nothing is kept between them.
    factory<CountryModel> { CountryModelProd() }

    factory<LaunchDarklyConfigModel> { LaunchDarklyConfigModelProd(get()) }

    // PushTokenModelProd is a factory too, so every consumer gets a new instance built with a
    // freshly resolved dependency.
    factory<PushTokenModel> { PushTokenModelProd(get()) }
}

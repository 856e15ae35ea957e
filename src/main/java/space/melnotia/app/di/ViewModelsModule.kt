/*
 * Declares how Koin builds the view models of the sign-in, sign-up, room creation, media settings,
 * room and feedback screens. Each viewModel definition is created for and kept by the owner that
 * requests it. Values a screen passes through parametersOf arrive in the destructured lambda
 * parameters in the order given. The remaining constructor arguments are resolved by type, or by
 * name where a named instance is needed.
 */
package space.melnotia.app.di

import androidx.lifecycle.SavedStateHandle
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.sign_up.TargetUse
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.mvp.presenters.room.ActivityConfirmationViewModel
import space.melnotia.app.ui.data.entities.room_settings.RoomSettingsData
import space.melnotia.app.ui.fragments.create_room.CreateRoomViewModel
import space.melnotia.app.ui.fragments.create_room_settings.RoomSettingsSharedViewModel
import space.melnotia.app.ui.fragments.create_room_settings.RoomSettingsViewModel
import space.melnotia.app.ui.fragments.feedback.form.FeedbackFormViewModel
import space.melnotia.app.ui.fragments.feedback.rating.FeedbackRatingViewModel
import space.melnotia.app.ui.fragments.password_recovery.PasswordRecoveryViewModel
import space.melnotia.app.ui.fragments.room.MeetingRoomSettingsSharedViewModel
import space.melnotia.app.ui.fragments.room.settings.SettingsSharedViewModel
import space.melnotia.app.ui.fragments.room.settings.audio.MeetingRoomAudioSettingsViewModel
import space.melnotia.app.ui.fragments.room.user_list.UserListFragmentArgs
import space.melnotia.app.ui.fragments.room.user_list.UserListViewModel
import space.melnotia.app.ui.fragments.room_settings.media_settings.MediaSettingsFragmentArgs
import space.melnotia.app.ui.fragments.room_settings.media_settings.MediaSettingsViewModel
import space.melnotia.app.ui.fragments.sign_in.SignInViewModel
import space.melnotia.app.ui.fragments.sign_up.SignUpViewModel
import space.melnotia.app.ui.fragments.sign_up_additional_target.SignUpAdditionalTargetViewModel
import space.melnotia.app.ui.fragments.sign_up_successfully.SignUpSuccessfullyViewModel
import space.melnotia.app.ui.fragments.sign_up_target.SignUpTargetViewModel
import space.melnotia.app.ui.fragments.visual_effects.VisualEffectsViewModel

/**
 * The screens' view models, with the parameters each screen passes through parametersOf.
 */
val viewModelsModule = module {

    // The logout cause is read from the first value passed in parametersOf.
    viewModel { (logoutCause: LogoutCause) -> SignInViewModel(logoutCause, get()) }

    viewModel { PasswordRecoveryViewModel(get()) }

    viewModel { SignUpViewModel(get(), get()) }

    viewModel { (email: String) -> SignUpTargetViewModel(email, get(), get()) }

    // Two parameters are read by position: the user name first, then the target use. Swapping them
    // at the call site fails the type cast.
    viewModel { (userName: String, targetUse: TargetUse) ->
        SignUpAdditionalTargetViewModel(userName, targetUse, get(), get())
    }

    viewModel { SignUpSuccessfullyViewModel(get()) }

    viewModel { (spaceId: String, tariffPlan: TariffPlan?) -> CreateRoomViewModel(spaceId, tariffPlan) }

    // Only the room settings data is passed. Its fields are spread over the constructor, with
    // injected dependencies in the second and last positions.
    viewModel { (data: RoomSettingsData) ->
        RoomSettingsViewModel(data.tariffPlan, get(), data.room, data.roomName, data.spaceId, data.roomType, get())
    }

    viewModel { RoomSettingsSharedViewModel() }

    // Media settings come before the room, so they use the "MEDIA_SETTINGS" MelnoTiaModel.
    viewModel { (args: MediaSettingsFragmentArgs) ->
        MediaSettingsViewModel(
            args.roomAlias,
            args.roomUser,
            args.currentTariffPlan,
            get(),
            get(),
            get(named("MEDIA_SETTINGS")),
            get(),
            get(),
            get(),
        )
    }

    // Visual effects are opened from media settings or from the room; the "source" argument of
    // the screen names the MelnoTiaModel of that screen ("MEDIA_SETTINGS" or "MEETING_ROOM").
    viewModel {
        // Reads the source name from the screen's saved state, which holds its navigation
        // arguments. Without "source" the !! throws, and a name with no matching named definition
        // makes Koin fail to resolve.
        val source: String = get<SavedStateHandle>()["source"]!!
        VisualEffectsViewModel(get(named(source)), get())
    }

    viewModel { MeetingRoomSettingsSharedViewModel() }

    viewModel { SettingsSharedViewModel() }

    // Unlike the visual effects screen, this one does not choose its instance: it always takes the
    // "MEETING_ROOM" one.
    viewModel { MeetingRoomAudioSettingsViewModel(get(named("MEETING_ROOM"))) }

    viewModel { (args: UserListFragmentArgs) -> UserListViewModel(args.roomId, get()) }

    // The time left is passed in milliseconds as a Long; an Int from the caller would fail the
    // parameter type cast.
    viewModel { (timeUntilEndOfCallInMillis: Long) -> ActivityConfirmationViewModel(timeUntilEndOfCallInMillis) }

    viewModel { (feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo) -> FeedbackRatingViewModel(feedbackMeetingRoomInfo) }

    // Reads the room information first and the chosen rating second, matching the order in which
    // the caller passes them.
    viewModel { (feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo, rating: Int) ->
        FeedbackFormViewModel(feedbackMeetingRoomInfo, rating)
    }
}

/*
 * Fails when any definition in the modules cannot be built, because each koin.get creates the
 * instance and its whole dependency chain at once. The running Application is the plain one, not
 * App, so setUp assigns App.context itself before Koin starts. Parameters are passed the way the
 * screens pass them, matched by type and order to what each definition reads. Each test starts a
 * new global Koin and stops it afterward.
 */
package space.melnotia.app.di

import androidx.lifecycle.SavedStateHandle
import com.google.gson.Gson
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import space.melnotia.app.application.App
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentRoomInfo
import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.data.entities.room.JoinApproval
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomTicket
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.sign_up.TargetUse
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.user.MediaSettings
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.events.component.room_error.RoomIsClosedWithErrorEventPresenter
import space.melnotia.app.events.component.room_link.RoomLinkEventPresenter
import space.melnotia.app.events.component.space_invite.SpaceInviteEventPresenter
import space.melnotia.app.events.component.space_link.SpaceLinkEventPresenter
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventPresenter
import space.melnotia.app.mvp.presenters.main.MainPresenter
import space.melnotia.app.mvp.presenters.quality_assessment.QualityAssessmentPresenter
import space.melnotia.app.mvp.presenters.room.ActivityConfirmationViewModel
import space.melnotia.app.mvp.presenters.room.AnnouncementPresenter
import space.melnotia.app.mvp.presenters.room.MeetingRoomPresenter
import space.melnotia.app.mvp.presenters.spaces.CreateSpacePresenter
import space.melnotia.app.mvp.presenters.spaces.SpacePresenter
import space.melnotia.app.mvp.presenters.spaces.SpacesPresenter
import space.melnotia.app.mvp.presenters.splash.SplashPresenter
import space.melnotia.app.mvp.presenters.user_info_input.UserInfoInputPresenter
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationType
import space.melnotia.app.ui.data.entities.room_settings.RoomSettingsData
import space.melnotia.app.ui.fragments.create_room.CreateRoomViewModel
import space.melnotia.app.ui.fragments.create_room_settings.RoomSettingsSharedViewModel
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.ui.fragments.create_room_settings.RoomSettingsViewModel
import space.melnotia.app.ui.fragments.dialogs.quality_assessment.QualityAssessmentBottomSheetDialogFragmentArgs
import space.melnotia.app.ui.fragments.dialogs.room.AnnouncementBottomSheetDialogFragmentArgs
import space.melnotia.app.ui.fragments.feedback.form.FeedbackFormViewModel
import space.melnotia.app.ui.fragments.feedback.rating.FeedbackRatingViewModel
import space.melnotia.app.ui.fragments.password_recovery.PasswordRecoveryViewModel
import space.melnotia.app.ui.fragments.room.MeetingRoomFragmentArgs
import space.melnotia.app.ui.fragments.room.MeetingRoomSettingsSharedViewModel
import space.melnotia.app.ui.fragments.room.settings.SettingsSharedViewModel
import space.melnotia.app.ui.fragments.room.settings.audio.MeetingRoomAudioSettingsViewModel
import space.melnotia.app.ui.fragments.room.user_list.UserListFragmentArgs
import space.melnotia.app.ui.fragments.room.user_list.UserListViewModel
import space.melnotia.app.ui.fragments.room_settings.UserInfoInputFragmentArgs
import space.melnotia.app.ui.fragments.room_settings.media_settings.MediaSettingsFragmentArgs
import space.melnotia.app.ui.fragments.room_settings.media_settings.MediaSettingsViewModel
import space.melnotia.app.ui.fragments.sign_in.SignInViewModel
import space.melnotia.app.ui.fragments.sign_up.SignUpViewModel
import space.melnotia.app.ui.fragments.sign_up_additional_target.SignUpAdditionalTargetViewModel
import space.melnotia.app.ui.fragments.sign_up_successfully.SignUpSuccessfullyViewModel
import space.melnotia.app.ui.fragments.sign_up_target.SignUpTargetViewModel
import space.melnotia.app.ui.fragments.space.SpaceFragmentArgs
import space.melnotia.app.ui.fragments.spaces.SpacesFragmentArgs
import space.melnotia.app.ui.fragments.visual_effects.VisualEffectsViewModel

/**
 * Starts Koin with the seven modules App starts it with and takes every presenter and view model
 * the screens take, with the parameters the screens pass.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KoinGraphTest {

    /**
     * Assigned in setUp from the graph started there.
     */
    private lateinit var koin: Koin

    /**
     * Entities are parsed from minimal JSON rather than constructed, so only the listed fields are
     * set and Gson leaves the rest null or zero.
     */
    private val gson = Gson()
    private val room: Room = gson.fromJson("""{"id":"room-1","spaceId":"space-1","name":"Room"}""", Room::class.java)
    private val space: Space = gson.fromJson("""{"id":"space-1","name":"Space"}""", Space::class.java)
    private val user: User = gson.fromJson("""{"id":"user-1","username":"Ann"}""", User::class.java)

    @Before
    fun setUp() {
        // Assigned to App.context first, so objects built during resolution that read App.context
        // find this application.
        val application = RuntimeEnvironment.getApplication()
        App.context = application
        // startKoin registers a global instance and fails if one already runs, so stopKoin in
        // tearDown must follow every test.
        koin = startKoin {
            androidContext(application)
            modules(
                networkModule,
                repositoriesModule,
                presenterModule,
                eventsModule,
                modelModule,
                viewModelsModule,
                databaseModule
            )
        }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun everyScreensPresenterAndViewModelResolves() {
        // Room entrance built from the parsed room and user: no ticket, no approval needed, audio
        // and video off, and the two trailing values null.
        val roomEntrance = RoomEntranceNavigationData(
            room, user, RoomTicket(null), RoomEntranceNavigationType.GoToAnyRoomInSpace(),
            JoinApproval.NOT_NEEDED, MediaSettings(isAudioEnabled = false, isVideoEnabled = false), null, null
        )
        // Shared by both feedback view models; only the user id and the room are set.
        val feedbackInfo = FeedbackMeetingRoomInfo(null, "user-1", null, null, null, room)

        // Each get builds the instance now, so a missing binding or a failing constructor anywhere
        // below it fails the test.
        koin.get<MainPresenter>()
        koin.get<SplashPresenter>()
        // Navigation-args objects are passed as the single parameter, as the fragments receive
        // them.
        koin.get<SpacesPresenter> { parametersOf(SpacesFragmentArgs(space)) }
        koin.get<SpacePresenter> { parametersOf(SpaceFragmentArgs(space)) }
        koin.get<CreateSpacePresenter>()
        koin.get<UserInfoInputPresenter> { parametersOf(UserInfoInputFragmentArgs("alias", null)) }
        koin.get<MeetingRoomPresenter> { parametersOf(MeetingRoomFragmentArgs(roomEntrance)) }
        // An Announcement from empty JSON, with every field null or zero.
        koin.get<AnnouncementPresenter> {
            parametersOf(AnnouncementBottomSheetDialogFragmentArgs(gson.fromJson("{}", Announcement::class.java)))
        }
        koin.get<QualityAssessmentPresenter> {
            parametersOf(QualityAssessmentBottomSheetDialogFragmentArgs(gson.fromJson("{}", QualityAssessmentRoomInfo::class.java)))
        }
        // A single Boolean parameter, as these event presenters take it.
        koin.get<SpeakerInviteEventPresenter> { parametersOf(true) }
        koin.get<SpaceInviteEventPresenter>()
        koin.get<SpaceLinkEventPresenter> { parametersOf(true) }
        koin.get<RoomLinkEventPresenter> { parametersOf(true) }
        koin.get<RoomIsClosedWithErrorEventPresenter>()

        koin.get<SignInViewModel> { parametersOf(LogoutCause.NONE) }
        koin.get<PasswordRecoveryViewModel>()
        koin.get<SignUpViewModel>()
        koin.get<SignUpTargetViewModel> { parametersOf("ann@example.org") }
        // Two parameters, a name and a target use, in the order the definition reads them.
        koin.get<SignUpAdditionalTargetViewModel> { parametersOf("Ann", TargetUse.PERSONAL) }
        koin.get<SignUpSuccessfullyViewModel>()
        // The second parameter is passed as null.
        koin.get<CreateRoomViewModel> { parametersOf("space-1", null) }
        koin.get<RoomSettingsViewModel> { parametersOf(RoomSettingsData("space-1", roomName = "Daily", roomType = RoomType.WEBINAR)) }
        koin.get<RoomSettingsSharedViewModel>()
        koin.get<MediaSettingsViewModel> { parametersOf(MediaSettingsFragmentArgs("alias", user, null)) }
        // The SavedStateHandle holds source=MEDIA_SETTINGS, as the fragment's arguments would.
        koin.get<VisualEffectsViewModel> { parametersOf(SavedStateHandle(mapOf("source" to "MEDIA_SETTINGS"))) }
        koin.get<MeetingRoomSettingsSharedViewModel>()
        koin.get<SettingsSharedViewModel>()
        koin.get<MeetingRoomAudioSettingsViewModel>()
        koin.get<UserListViewModel> { parametersOf(UserListFragmentArgs("room-1")) }
        // The L makes this a Long; a plain 60_000 would be an Int and would not match a Long
        // parameter lookup.
        koin.get<ActivityConfirmationViewModel> { parametersOf(60_000L) }
        koin.get<FeedbackRatingViewModel> { parametersOf(feedbackInfo) }
        // Two parameters: the shared feedback info and the number 4.
        koin.get<FeedbackFormViewModel> { parametersOf(feedbackInfo, 4) }
    }
}
